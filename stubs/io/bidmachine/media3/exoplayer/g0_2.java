// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer;

import android.util.Pair;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;

public final class g0_2 {
    private final DrmSessionEventListener eventListener;

    public g0_2(DrmSessionEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Forwards a DRM session acquired for the (window index, media period) pair. */
    public static void g(g0_2 source, Pair<?, ?> eventParameters, int state) {
        source.eventListener.onDrmSessionAcquired((Integer) eventParameters.first, eventParameters.second, state);
    }

    /** A DRM session manager error for the (window index, media period) pair; the stand-in has no DRM, so it tells nothing. */
    public static void b(g0_2 source, Pair<?, ?> eventParameters, Exception error) {
    }
}
