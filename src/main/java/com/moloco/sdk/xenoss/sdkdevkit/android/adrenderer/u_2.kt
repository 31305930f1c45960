package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

/** Hears a VAST ad's playback: mute state, clicks and progress. */
interface u_2 {
    /** The player was muted (true) or unmuted (false). */
    fun a(muted: Boolean)

    /** The ad was clicked. */
    fun a()

    /** Playback reached [positionMillis]. */
    fun a(positionMillis: Long)
}
