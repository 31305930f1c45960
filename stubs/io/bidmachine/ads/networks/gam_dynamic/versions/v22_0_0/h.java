// Plain stand-in for an internal class of the BidMachine GAM adapter (not served by the registry); called members only.
package io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

public class h {
    /** The ad last loaded and the last load error, null before any. */
    public AdManagerInterstitialAd ad;
    public LoadAdError lastError;

    public static void a(h source, AdManagerInterstitialAd ad) {
        source.ad = ad;
    }

    public static void b(h source, LoadAdError error) {
        source.lastError = error;
    }
}
