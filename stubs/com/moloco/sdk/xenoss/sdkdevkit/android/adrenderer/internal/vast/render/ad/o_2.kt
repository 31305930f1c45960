// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

/** A VAST companion ad's controller; [y] skips it. */
class o_2 {
    fun y() {}
}
