// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.trackselection;

/** Selects the tracks a player renders. */
public abstract class TrackSelector {
    /** Hears that earlier selections no longer hold. */
    public interface InvalidationListener {
        void onTrackSelectionsInvalidated();
    }
}
