// Plain stand-in for an internal class of the BidMachine GAM adapter (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0;

import com.google.android.gms.ads.LoadAdError;

public class c_2 {
    /** The last load error reported, null before any. */
    public LoadAdError lastError;

    public static void b(c_2 source, LoadAdError error) {
        source.lastError = error;
    }

    /** A posted step of the adapter; the stand-in loads nothing, so there is nothing to do. */
    public static void a(c_2 source) {
    }
}
