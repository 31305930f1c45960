// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

import android.view.SurfaceView;

/** The player view's surface step; the stand-in plays nothing, so it does nothing. */
public class O_2 {
    public static void b(O_2 view, SurfaceView surfaceView, Runnable runnable) {
    }
}
