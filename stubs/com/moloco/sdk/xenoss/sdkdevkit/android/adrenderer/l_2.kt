// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** A banner's ad view: [d] sets its listener, [m] tells whether it is on screen. */
interface l_2 {
    fun d(listener: Any?)

    fun m(): Flow<Any?> = MutableStateFlow(true)
}
