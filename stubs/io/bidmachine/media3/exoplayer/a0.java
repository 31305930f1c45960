// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer;

import io.bidmachine.media3.exoplayer.source.MediaSource;
import media.AdLogger;

/** The player's media period queue; the stand-in plays nothing, so its posted steps do nothing. */
public class a0 {
    public static void a(a0 queue, AdLogger builder, MediaSource.MediaPeriodId periodId) {
    }
}
