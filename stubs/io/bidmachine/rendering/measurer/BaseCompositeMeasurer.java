// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.rendering.measurer;

import android.os.Handler;

/** The renderer's viewability measurer; the stand-in measures nothing, so its posted steps do nothing. */
public class BaseCompositeMeasurer {
    public static void a(BaseCompositeMeasurer measurer, Handler handler, Runnable runnable) {
    }
}
