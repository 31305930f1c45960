// Plain stand-in for the media period id of the ExoPlayer of BidMachine's media3 copy (not served by the registry); called members only.
package player;

import java.util.Objects;

public final class MediaPeriodId {
    public final Object periodUid;
    /** -1 for content, else the ad group of the ad this period plays. */
    public final int adGroupIndex;

    public MediaPeriodId(Object periodUid, int adGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaPeriodId && Objects.equals(periodUid, ((MediaPeriodId) other).periodUid)
                && adGroupIndex == ((MediaPeriodId) other).adGroupIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, adGroupIndex);
    }
}
