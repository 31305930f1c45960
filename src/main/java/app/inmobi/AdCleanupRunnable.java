/*
 * Releases one loaded AdMob ad held by AdmobNetwork: kind 0 clears the rewarded ad, and every
 * other kind clears the interstitial.
 */
package app.inmobi;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class AdCleanupRunnable implements Runnable {
    public final int kind;
    public final AdmobNetwork network;

    public AdCleanupRunnable(AdmobNetwork admobNetwork, int kind) {
        this.kind = kind;
        this.network = admobNetwork;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdmobNetwork admobNetwork = this.network;
                RewardedAd rewardedAd = admobNetwork.rewardedAd;
                // Callbacks are detached before the reference is dropped, so the released ad can
                // no longer call back into the network. With no ad loaded, only the field reset
                // runs, so a second run just writes null again.
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(null);
                    rewardedAd.setOnPaidEventListener(null);
                }
                admobNetwork.rewardedAd = null;
                return;
            default:
                AdmobNetwork interstitialNetwork = this.network;
                InterstitialAd interstitialAd = interstitialNetwork.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                    interstitialAd.setOnPaidEventListener(null);
                }
                interstitialNetwork.interstitialAd = null;
                return;
        }
    }
}
