// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.content.Context
import android.widget.FrameLayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** A banner's ad view: [d] sets its listener, [m] tells whether it is on screen. */
abstract class l_2(context: Context) : FrameLayout(context) {
    abstract fun d(listener: Any?)

    open fun m(): Flow<Any?> = MutableStateFlow(true)
}
