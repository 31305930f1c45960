package adloading

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

// The bid round's first callback for the rewarded interstitial (type 0) or the
// rewarded ad (type 1): it holds the bid known
// before the round.
class BidSuccessAction(
    val context: Context,
    val adUnitInfo: AdRequestInfo,
    val adRequestId: String,
    val listener: CrackleAdListener?,
    val rewardListener: CrackleUserRewardListener?,
    val floorPrice: Double,
    val notifyListener: Boolean,
    val onAdLoaded: () -> Unit,
    val attempt: Int,
    val startIndex: Int,
    val adStats: AdRequestConfig,
    val retryCount: Int,
    val type: Int,
) : (AdsError) -> Unit {

    /** Called with the round's error: the waterfall goes on with the stored bid, as a bid request. */
    override fun invoke(error: AdsError) {
        (if (type == 1) CrackleRewardedAd.manager else CrackleRewardedInterstitialAd.h).loadWaterfall(
            context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener, onAdLoaded,
            attempt, startIndex, adStats, true, error, retryCount
        )
    }
}
