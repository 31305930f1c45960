/*
 * Releases one AdMob ad held by an AdMobMediationAdapter. Kind 0 clears the interstitial's
 * full-screen callback, kind 1 destroys the banner view, and any other kind clears the rewarded
 * ad's callback. Each path then sets the adapter field to null.
 */
package mediation.adapters;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class AdCleanupTask implements Runnable {

    public final AdMobMediationAdapter adapter;

    public final int kind;

    public AdCleanupTask(AdMobMediationAdapter adMobAdapter, int kind) {
        this.kind = kind;
        this.adapter = adMobAdapter;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Read once into a local, so the null check and the call act on the same object.
                InterstitialAd interstitialAd = this.adapter.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                }
                this.adapter.interstitialAd = null;
                return;
            }
            case 1: {
                BaseAdView bannerView = this.adapter.bannerView;
                if (bannerView != null) {
                    bannerView.destroy();
                }
                this.adapter.bannerView = null;
                return;
            }
        }
        // Reached by kind 2 and by every other value except 0 and 1.
        RewardedAd rewardedAd = this.adapter.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
        }
        this.adapter.rewardedAd = null;
    }
}
