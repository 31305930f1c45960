// Plain stand-in for an internal class of the BidMachine GAM adapter (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic;

import io.bidmachine.protobuf.Waterfall;

public class K_2 {
    /** The waterfall ad unit last handed over, null before any. */
    public Waterfall.Configuration.AdUnit adUnit;

    public static void c(K_2 source, Waterfall.Configuration.AdUnit adUnit) {
        source.adUnit = adUnit;
    }
}
