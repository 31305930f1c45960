// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.video;

/** Where the player's video frames go. */
public interface VideoSink {
    /** Hears of a video sink's events. */
    interface Listener {
    }
}
