// Plain stand-in for the HyBid SDK's viewability manager (not served by a registry); called members only.
package net.pubnative.lite.sdk.viewability;

import android.app.Application;

public final class ViewabilityManager {
    private boolean initialized;

    /** Starts viewability measurement for the application; the stand-in only marks it started. */
    public static void a(ViewabilityManager manager, Application application) {
        manager.initialized = application != null;
    }
}
