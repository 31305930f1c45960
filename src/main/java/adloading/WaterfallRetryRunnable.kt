package adloading

import android.content.Context
import com.moloco.sdk.internal.services.usertracker.RewardedAdManager
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

// Polls the rewarded-interstitial waterfall again while no SSP is available (type 1).
class WaterfallRetryRunnable(
    val owner: Any,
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
    val isBidRequest: Boolean,
    val error: AdsError,
    val retryCount: Int,
    val type: Int,
) : Runnable {

    /** Runs the waterfall on owner with attempt + 1; owner must be the RewardedAdManager. */
    override fun run() {
        (owner as RewardedAdManager).loadWaterfall(
            context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener, onAdLoaded,
            attempt + 1, startIndex, adStats, isBidRequest, error, retryCount
        )
    }
}
