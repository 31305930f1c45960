// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source.ads;

import io.bidmachine.media3.exoplayer.source.MediaSource;
import java.io.IOException;

/** The ads media source's load error step; the stand-in plays nothing, so it does nothing. */
public class c_2 {
    public static void b(c_2 source, MediaSource.MediaPeriodId periodId, IOException error) {
    }
}
