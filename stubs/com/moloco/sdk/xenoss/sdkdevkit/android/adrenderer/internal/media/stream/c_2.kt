// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

/** A media stream's three held references, cleared when it is released. */
class c_2 {
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
}
