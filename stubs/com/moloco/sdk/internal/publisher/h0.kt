// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher

import android.content.Context
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o_2

/**
 * A full-screen ad: its context [b_3], its services (events [d], links [g], watermark [k]), the
 * holder of its ad [i_3], its player factory [h] with the player [q] and its settings [r].
 */
class h0(context: Context) {
    @JvmField val b_3: Context = context
    @JvmField var d: Any? = null
    @JvmField var g: Any? = null
    @JvmField var k: Any? = null
    @JvmField val i_3: Holder = Holder()
    @JvmField var h: (Any?) -> Any? = { null }
    @JvmField var q: o_2? = null
    @JvmField var r: Any? = null

    /** Clears the shown ad, reporting [error] if any. */
    fun b(error: Any?) {
        i_3.ad = null
    }

    /** The ad shown, with its bid info and ad data. */
    class Holder {
        @JvmField var ad: Any? = null
        @JvmField var bidInfo: Any? = null
        @JvmField var adData: C_2? = null
    }
}
