package adloading

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

// The bid round's second callback for the rewarded interstitial (type 0) or the
// rewarded ad (type 1): it holds the error to
// report if the waterfall runs dry.
class BidFailureAction(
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
    val error: AdsError,
    val retryCount: Int,
    val type: Int,
) : (AdRequestConfig) -> Unit {

    /** Called with the bid that arrived: the waterfall goes on with it, as a bid request. */
    override fun invoke(bid: AdRequestConfig) {
        (if (type == 1) CrackleRewardedAd.manager else CrackleRewardedInterstitialAd.h).loadWaterfall(
            context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener, onAdLoaded,
            attempt, startIndex, bid, true, error, retryCount
        )
    }
}
