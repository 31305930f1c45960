// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

/** Opens a link by its id; the stand-in opens nothing. */
class j0_2 {
    fun a(id: String) {}
}
