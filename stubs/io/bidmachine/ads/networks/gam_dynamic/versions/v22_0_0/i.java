// Plain stand-in for an internal class of the BidMachine GAM adapter (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0;

import com.google.android.gms.ads.AdValue;

public class i {
    /** The last paid value reported, null before any. */
    public AdValue lastValue;

    public static void a(i source, AdValue value) {
        source.lastValue = value;
    }
}
