// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam;

import io.bidmachine.AdsFormat;

/** The GAM network's ad unit loader; the stand-in loads nothing, so its posted steps do nothing. */
public class l_2 {
    public static void a(l_2 loader, AdsFormat adsFormat, n_2 adUnit) {
    }
}
