// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source;

import java.util.Collections;

/** A step over the periods of merged media. */
public final class H_2 {
    /** The track types of period; the stand-in's periods have none. */
    public static Object a(MediaPeriod period) {
        return Collections.emptyList();
    }
}
