/*
 * Shows a loaded Google rewarded ad on the given activity when run: mode 0 treats ad as a
 * RewardedAd, and any other mode treats it as a RewardedInterstitialAd. Each branch installs a
 * full-screen callback for the listener and show callback, then passes show a reward adapter that
 * wraps the reward listener.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedShowRunnable(
    private val ad: Any,
    private val activity: Activity,
    private val adListener: CrackleAdListener,
    private val showCallback: () -> Unit,
    private val rewardListener: CrackleUserRewardListener,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if ad is not the type that mode expects.
                val rewarded = ad as RewardedAd
                rewarded.fullScreenContentCallback = FullScreenAdapterCallback(adListener, showCallback, 0)
                // The rewarded ad pairs callback tag 0 with reward adapter tag 1, while the
                // interstitial below pairs callback tag 1 with adapter tag 0.
                rewarded.show(activity, CrackleRewardAdapter(rewardListener, 1))
            }
            else -> {
                val interstitial = ad as RewardedInterstitialAd
                interstitial.fullScreenContentCallback = FullScreenAdapterCallback(adListener, showCallback, 1)
                interstitial.show(activity, CrackleRewardAdapter(rewardListener, 0))
            }
        }
    }
}
