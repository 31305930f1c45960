// Plain stand-in for an internal class of the BidMachine GAM adapter (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class m_2 {
    /** The ad last loaded, null before any. */
    public RewardedAd ad;

    public static void a(m_2 source, RewardedAd ad) {
        source.ad = ad;
    }
}
