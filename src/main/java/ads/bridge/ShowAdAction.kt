/*
 * Holds a pending ad load as a no-argument function that can be passed around and run later.
 * variant picks the ad type and receiver supplies context, adUnitInfo, adListener and floor
 * through with; each run uses the current time in milliseconds as the request id.
 */
package ads.bridge

import com.moloco.sdk.internal.services.usertracker.RewardedAdManager

import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/**
 * receiver must match variant: rewarded for 0, app-open for 1 and 2, interstitial otherwise; a
 * mismatch throws ClassCastException when invoked.
 */
class ShowAdAction(private val variant: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> with((receiver as (CrackleRewardedInterstitialAd))) {
                // Only this branch passes userRewardListener.
                RewardedAdManager.loadRewardedAd(
                    context,
                    adUnitInfo,
                    System.currentTimeMillis().toString(),
                    adListener,
                    userRewardListener,
                    floor
                )
            }

            1 -> with((receiver as (CrackleAppOpenAd))) {
                CrackleAppOpenAd.g(context, adUnitInfo, System.currentTimeMillis().toString(), adListener, floor)
            }

            // Same call as variant 1.
            2 -> with((receiver as (CrackleAppOpenAd))) {
                CrackleAppOpenAd.g(context, adUnitInfo, System.currentTimeMillis().toString(), adListener, floor)
            }

            3 -> with((receiver as (CrackleInterstitialAd))) {
                CrackleInterstitialAd.loadInterstitial(
                    context,
                    adUnitInfo,
                    System.currentTimeMillis().toString(),
                    adListener,
                    floor
                )
            }

            else -> with((receiver as (CrackleInterstitialAd))) {
                // Any variant other than 0 to 3 takes the interstitial path, like 3.
                CrackleInterstitialAd.loadInterstitial(
                    context,
                    adUnitInfo,
                    System.currentTimeMillis().toString(),
                    adListener,
                    floor
                )
            }
        }
    }
}
