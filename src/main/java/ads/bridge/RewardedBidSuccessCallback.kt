package ads.bridge

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Resumes a rewarded waterfall with the received [AdRequestConfig] and the stored [adsError].
 *
 * [kind] `0` → rewarded interstitial; otherwise → rewarded.
 */
class RewardedBidSuccessCallback(
  val context: Context,
  val adUnitInfo: AdRequestInfo,
  val adRequestId: String,
  val listener: CrackleAdListener?,
  val rewardListener: CrackleUserRewardListener?,
  val floor: Double,
  val useCache: Boolean,
  val onAdLoaded: () -> Unit,
  val attempt: Int,
  val maxAttempts: Int,
  val adsError: AdsError,
  val timeoutMs: Int,
  val kind: Int,
) : (Any) -> Any {

  override fun invoke(x: Any): Any {
    // Casting before the branch means a wrong type fails before either loader is called.
    val stats = x as AdRequestConfig
    when (kind) {
      // This mirrors RewardedBidFailureCallback with the roles reversed. Here the stats arrive
      // through x and the error was fixed at construction.
      0 -> CrackleRewardedInterstitialAd.h.loadWaterfall(
        context,
        adUnitInfo,
        adRequestId,
        listener,
        rewardListener,
        floor,
        useCache,
        onAdLoaded,
        attempt,
        maxAttempts,
        stats,
        true,
        adsError,
        timeoutMs,
      )
      else -> CrackleRewardedAd.sharedHelper.h(
        context,
        adUnitInfo,
        adRequestId,
        listener,
        rewardListener,
        floor,
        useCache,
        onAdLoaded,
        attempt,
        maxAttempts,
        stats,
        true,
        adsError,
        timeoutMs,
      )
    }
    // Unit is returned only to fit the (Any) -> Any signature.
    return Unit
  }
}
