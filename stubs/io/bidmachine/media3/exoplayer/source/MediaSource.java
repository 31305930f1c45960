// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source;

/** A media source of the bundled player. */
public interface MediaSource {
    /** Which period of the source a load is for. */
    class MediaPeriodId {
    }
}
