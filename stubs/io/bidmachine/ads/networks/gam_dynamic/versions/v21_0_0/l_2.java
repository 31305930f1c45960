// Plain stand-in for an internal class of the BidMachine GAM adapter (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class l_2 {
    /** The ad last loaded and the last load error, null before any. */
    public RewardedAd ad;
    public LoadAdError lastError;

    public static void a(l_2 source, RewardedAd ad) {
        source.ad = ad;
    }

    public static void b(l_2 source, LoadAdError error) {
        source.lastError = error;
    }
}
