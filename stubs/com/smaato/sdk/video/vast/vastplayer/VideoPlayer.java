// Plain stand-in for the Smaato SDK's video player type (not served by a registry); called members only.
package com.smaato.sdk.video.vast.vastplayer;

/** A player of the VAST video. */
public interface VideoPlayer {
    /** Hears the player's volume changes. */
    interface OnVolumeChangeListener {
    }
}
