// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic;

public class InternalAd {
    /** A posted step of the GAM ad; the stand-in loads nothing, so there is nothing to do. */
    public static void a(InternalAd ad) {
    }

    /** The load step; the stand-in loads nothing, so there is nothing to do. */
    public static void e(InternalAd ad, android.content.Context context, InternalLoadListener listener) {
    }
}
