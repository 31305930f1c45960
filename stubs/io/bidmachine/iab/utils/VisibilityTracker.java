// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.iab.utils;

/** Tracks whether a view is visible. */
public class VisibilityTracker {
    /** Hears a change of visibility. */
    public interface Callback {
        void onVisibilityChanged(boolean visible);
    }
}
