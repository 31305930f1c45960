/*
 * Turns a bid failure into a resumed rewarded waterfall. The callback holds every waterfall
 * argument but the error, and invoke fills the error in from its argument while the bid config
 * fixed at construction stays in place.
 */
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
 * Resumes a rewarded waterfall with the received [AdsError] and the stored [crackleInAppBid].
 *
 * [kind] `0` → rewarded interstitial; otherwise → rewarded.
 */
class RewardedBidFailureCallback(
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
  val crackleInAppBid: AdRequestConfig,
  val timeoutMs: Int,
  val kind: Int,
) : (Any) -> Any {

  /**
   * The attempt is forwarded unchanged and bidding is always true. x must be an AdsError, or the
   * cast throws ClassCastException before either loader runs.
   */
  override fun invoke(x: Any): Any {
    // Both branches pass the same fourteen arguments in the same order. Only the target differs:
    // loadWaterfall for kind 0, the shared rewarded helper for any other value.
    when (kind) {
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
        crackleInAppBid,
        true,
        x as AdsError,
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
        crackleInAppBid,
        true,
        x as AdsError,
        timeoutMs,
      )
    }
    // Unit is returned only to fit the (Any) -> Any type.
    return Unit
  }
}
