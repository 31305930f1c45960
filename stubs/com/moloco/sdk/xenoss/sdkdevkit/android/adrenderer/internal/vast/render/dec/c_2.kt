// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

/**
 * A VAST decoration with its click record [l]: [g_3] the click callback, [b_3] the link id, [f_3]
 * the callback before opening and [e] the link opener.
 */
class c_2(@JvmField val l: Record) {
    class Record(
        @JvmField val b_3: Any?,
        @JvmField val e: Any?,
        @JvmField val f_3: Any?,
        @JvmField val g_3: Any?,
    )
}
