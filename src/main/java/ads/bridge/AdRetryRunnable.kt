package ads.bridge

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Retries a rewarded load with the attempt counter increased by one.
 *
 * [kind] `0` → rewarded interstitial; otherwise → rewarded.
 */
class AdRetryRunnable(
  val context: Context,
  val adUnitInfo: AdRequestInfo,
  val adRequestId: String,
  val listener: CrackleAdListener?,
  val rewardListener: CrackleUserRewardListener?,
  val floor: Double,
  val attempt: Int,
  val kind: Int,
) : Runnable {

  /**
   * Each run asks for attempt + 1. This class holds no attempt limit, so stopping retries is left
   * to the function it calls.
   */
  override fun run() {
    // The two arguments before the attempt keep their defaults.
    when (kind) {
      // Kind 0 retries the rewarded interstitial. Any other kind retries the rewarded ad with the
      // same arguments.
      0 -> com.moloco.sdk.internal.services.usertracker.RewardedAdManager.loadRewardedAd(
        context,
        adUnitInfo,
        adRequestId,
        listener,
        rewardListener,
        floor,
        retryCount = attempt + 1,
      )
      else -> CrackleRewardedAd.g(
        context,
        adUnitInfo,
        adRequestId,
        listener,
        rewardListener,
        floor,
        false,
        {},
        attempt + 1,
      )
    }
  }
}
