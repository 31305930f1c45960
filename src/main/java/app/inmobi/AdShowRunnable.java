/*
 * Shows whichever AdMob ad AdmobNetwork currently holds on the given Activity. Kind 0 shows the
 * rewarded ad, any other kind shows the interstitial, and a missing ad makes the run do nothing.
 */
package app.inmobi;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import ads.ListenerAdapter;

public final class AdShowRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final AdmobNetwork network;

    public AdShowRunnable(AdmobNetwork admobNetwork, Activity activity, int kind) {
        this.kind = kind;
        this.network = admobNetwork;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdmobNetwork admobNetwork = this.network;
                RewardedAd rewardedAd = admobNetwork.rewardedAd;
                if (rewardedAd != null) {
                    // The rewarded show call requires an earned-reward listener, so a
                    // ListenerAdapter over the network is built for it. The interstitial show
                    // takes only the Activity.
                    ListenerAdapter rewardListener = new ListenerAdapter(admobNetwork, 19);
                    rewardedAd.show(this.activity, rewardListener);
                    return;
                }
                return;
            default:
                InterstitialAd interstitialAd = this.network.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(this.activity);
                    return;
                }
                return;
        }
    }
}
