// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render

/** A linear ad's "go next" state once its count-down is over: [a], the viewer may go on. */
class c_2 private constructor() {
    companion object {
        @JvmField
        val a = c_2()
    }
}
