// Plain stand-in for a class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common;

/** A group of tracks of one media item. */
public final class TrackGroup {

    public static TrackGroup fromBundle(android.os.Bundle bundle) {
        return new TrackGroup();
    }

    public android.os.Bundle toBundle() {
        return new android.os.Bundle();
    }
}
