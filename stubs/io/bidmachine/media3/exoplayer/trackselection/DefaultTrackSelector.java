// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.trackselection;

import android.os.Bundle;

/** The default track selector. */
public class DefaultTrackSelector extends TrackSelector {
    /** A selection that overrides the selector's choice for one group. */
    public static final class SelectionOverride {
        public Bundle toBundle() {
            return new Bundle();
        }

        public static SelectionOverride fromBundle(Bundle bundle) {
            return new SelectionOverride();
        }
    }
}
