// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic;

import android.app.Activity;

/** A full-screen GAM ad; the stand-in shows nothing, so its posted steps do nothing. */
public class InternalFullscreenAd {
    public static void i(InternalFullscreenAd ad, Activity activity, InternalFullscreenAdPresentListener listener) {
    }
}
