// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher

import android.content.Context
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A banner ad view: its context [b_3], its services (events [d], links [g], watermark [k], the
 * view-holder [i_3], [m]), its button listener [r], its ad-view factory [h], its state [q], its
 * scope [p] and its size [l] in dp.
 */
class Q_2(context: Context) : FrameLayout(context) {
    @JvmField val b_3: Context = context
    @JvmField var d: Any? = null
    @JvmField var g: Any? = null
    @JvmField var i_3: Any? = null
    @JvmField var k: Any? = null
    @JvmField var m: Any? = null
    @JvmField var r: ButtonListener = ButtonListener {}
    @JvmField var h: (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? = { _, _, _, _, _, _, _, _ -> null }
    @JvmField val q: State = State()
    @JvmField var v: Any? = null
    @JvmField var f_3: Boolean = false
    @JvmField val p: CoroutineScope = MainScope()
    @JvmField var l: Size = Size(320, 50)

    /** Whether the banner is on screen; the stand-in says it is. */
    fun isViewShown(): Flow<Any?> = MutableStateFlow(true)

    /** Clears the shown ad, reporting [error] if any. */
    fun b(error: Any?) {
        removeAllViews()
    }

    /** Hears the ad's button presses. */
    fun interface ButtonListener {
        fun a(button: Any?)
    }

    /** A banner size in dp. */
    class Size(@JvmField val a: Int, @JvmField val b: Int)

    /** What the banner shows: its ad view, bid info, ad data and overlay texts, and its visibility job. */
    class State {
        @JvmField var adView: Any? = null
        @JvmField var bidInfo: Any? = null
        @JvmField var adData: C_2? = null
        @JvmField var infoSecondary: Any? = null
        @JvmField var infoPrimary: Any? = null
        @JvmField var hasInfo: Boolean = false
        @JvmField var visibilityJob: Any? = null
    }
}
