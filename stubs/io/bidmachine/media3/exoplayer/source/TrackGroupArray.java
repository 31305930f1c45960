// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source;

import android.os.Bundle;

import io.bidmachine.media3.common.TrackGroup;

/** The track groups of a period. */
public final class TrackGroupArray {
    /** The track type of group; the stand-in's groups have none, so -1 (unknown). */
    public static Object a(TrackGroup group) {
        return -1;
    }

    public Bundle toBundle() {
        return new Bundle();
    }

    public static TrackGroupArray fromBundle(Bundle bundle) {
        return new TrackGroupArray();
    }
}
