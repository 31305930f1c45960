// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2 as Decoration

/**
 * A VAST linear ad: its click record [r], its player [j], its ad id [i_3], its trackers [w] and
 * its playback position [z].
 */
class h(@JvmField val r: Decoration.Record, @JvmField val i_3: String?) {
    @JvmField val j: Player = Player()
    @JvmField val w: Trackers = Trackers()
    @JvmField var z: Long = 0

    /** Hears an error event. */
    fun c(event: c_2) {}

    /** The player; [j] mutes it or not. */
    class Player {
        fun j(muted: Boolean) {}
    }

    /** The mute ([c]) and unmute ([d]) trackers, fired through [k]. */
    class Trackers {
        @JvmField var c: List<String>? = null
        @JvmField var d: List<String>? = null
        @JvmField val k: Firer = Firer()
    }

    /** Fires trackers; the stand-in sends nothing. */
    class Firer {
        fun a(urls: List<String>, error: Any?, position: Long, adId: String?) {}
    }
}
