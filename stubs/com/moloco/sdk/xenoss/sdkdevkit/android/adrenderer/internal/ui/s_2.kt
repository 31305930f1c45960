// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

/** Hears an ad's button presses; the stand-in records none. */
class s_2 {
    fun a(button: Any?) {}
}
