// Plain stand-in for a class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.audio;

/** Where the player's audio goes. */
public interface AudioSink {
    /** Hears the sink's events. */
    interface Listener {
    }

    /** The settings an audio track was made with. */
    final class AudioTrackConfig {
    }
}
