// Plain stand-in for the timeline of the ExoPlayer of BidMachine's media3 copy (not served by the registry), under the name the app's build gave it; called members only.
package player;

public class Timeline {
    /** Where a period sits in its window. */
    public static final class Period {
        public Object uid;
        public long positionInWindowUs;
    }

    /** The stand-in timeline has no periods. */
    public boolean isEmpty() {
        return true;
    }

    /** Fills the period of this uid and returns it; a period not held keeps its values. */
    public Period getPeriodByUid(Object periodUid, Period period) {
        period.uid = periodUid;
        return period;
    }
}
