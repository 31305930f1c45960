// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

/** Holds the callback [c] run when it is released. */
class s0 {
    @JvmField var c: Callback? = null

    /** Releases the holder: runs and drops its callback. */
    fun c() {
        c?.a()
        c = null
    }

    /** Sets the error shown; the stand-in keeps none. */
    fun e(error: Any?) {}

    fun interface Callback {
        fun a()
    }
}
