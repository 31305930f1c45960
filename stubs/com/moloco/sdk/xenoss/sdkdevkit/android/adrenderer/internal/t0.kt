// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A web renderer: [n] whether it is closed, [k] which of its listeners ([j] or [i]) hears errors.
 */
class t0 {
    @JvmField val n: MutableStateFlow<Any?> = MutableStateFlow(false)
    @JvmField var k: Boolean = false
    @JvmField var i: ErrorListener? = null
    @JvmField var j: ErrorListener? = null

    fun interface ErrorListener {
        fun a(error: Any?)
    }

    fun destroy() {}
}
