// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

/** A VAST ad's controller: it hears events ([a]), skips ([y]), and is paused and resumed ([B], [C]). */
class x_2 {
    fun a(event: Any?) {}
    fun y() {}
    fun B() {}
    fun C() {}
}
