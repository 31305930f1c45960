package adloading

import android.content.Context
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.ErrorCounters
import app.interstitial.AppUtils
import com.moloco.sdk.internal.services.usertracker.RewardedAdManager
import mediation.DisplayTracker
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Listener for one SSP's rewarded-interstitial load. It forwards events to the app's listener and
 * decides on fallback, the next SSP or final failure.
 */
class SspLoadListener(
    val floorPrice: Double,
    val index: Int,
    val total: Int,
    val retryCount: Int,
    val startTime: Long,
    val context: Context,
    val adRequestId: String,
    val sspName: String,
    val sspNames: String,
    val onAdLoaded: () -> Unit,
    val adUnitInfo: AdRequestInfo,
    val sspStats: AdRequestConfig,
    val listener: CrackleAdListener?,
    val rewardListener: CrackleUserRewardListener?,
    val notifyListener: Boolean,
    val isBidRequest: Boolean,
) : CrackleAdListener {

    override fun onAdClicked() {
        AdStatsRecorder.recordClick(sspName, null)
        listener?.onAdClicked()
    }

    override fun onAdDismissed() {
        // The reload starts before the app's listener hears of the dismissal.
        if (AdManager.shouldReload(adUnitInfo)) {
            RewardedAdManager.loadRewardedAd(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice)
        }
        listener?.onAdDismissed()
    }

    override fun onAdDisplayed() {
        DisplayTracker.trackDisplay(adUnitInfo)
        listener?.onAdDisplayed()
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        val manager = CrackleRewardedInterstitialAd.h
        if (adUnitInfo.concurrency == 1) {
            // Sequential loading tries a bid fallback, then the next SSP, then the bid winner, then
            // fails; the name check keeps a fallback from reloading the SSP that just failed.
            val bidSsp = if (AppUtils.isBidValid(sspStats) && sspStats.name != sspName) {
                synchronized(AdManager.sspMap) { AdManager.sspMap[sspStats.name] }
            } else {
                null
            }
            if (notifyListener && bidSsp != null) {
                manager.loadFromSsp(
                    bidSsp, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, true, onAdLoaded,
                    index, total, sspStats.price, sspStats, isBidRequest, sspNames, retryCount
                )
            } else if (index < total - 1) {
                manager.loadWaterfall(
                    context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener, onAdLoaded,
                    0, index + 1, sspStats, isBidRequest, AdErrors.internalError, retryCount
                )
            } else if (bidSsp != null) {
                manager.loadFromSsp(
                    bidSsp, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener,
                    onAdLoaded, index, total, sspStats.price, sspStats, isBidRequest, sspNames, retryCount
                )
            } else {
                RewardedAdManager.notifyAdLoadFailed(
                    adsError, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener,
                    retryCount
                )
            }
        } else {
            // In parallel loading the failure is reported once, when failures reach
            // min(total, concurrency); the counter is cleared first.
            ErrorCounters.incrementErrorCount(adRequestId)
            if (ErrorCounters.getErrorCount(adRequestId) == minOf(total, adUnitInfo.concurrency)) {
                ErrorCounters.removeErrorCount(adRequestId)
                RewardedAdManager.notifyAdLoadFailed(
                    adsError, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener,
                    retryCount
                )
            }
        }
        AdStatsRecorder.recordLoadFailure(startTime, adUnitInfo.adUnitId, sspName)
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        if (AdManager.shouldReload(adUnitInfo)) {
            RewardedAdManager.loadRewardedAd(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice)
        }
        listener?.onAdFailedToShow(adsError)
    }

    override fun onAdLoaded(price: Double) {
        // A success in parallel loading clears earlier failures of this request.
        if (adUnitInfo.concurrency != 1) {
            ErrorCounters.removeErrorCount(adRequestId)
        }
        AppUtils.cacheBid(sspStats, sspName)
        if (notifyListener) {
            onAdLoaded()
        }
        AdStatsRecorder.recordLoadSuccess(adUnitInfo.adUnitId, sspName, startTime, notifyListener)
    }
}
