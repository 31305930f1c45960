/*
 * Listens to one SSP's load and lifecycle events for a request on CrackleAppOpenAd's cacheLimiter.
 * It forwards each event to an optional CrackleAdListener and records statistics. A single-ad load
 * failure is passed on to a valid bid from another registered SSP, to the next attempt, or to
 * final failure handling. Parallel failures are counted per placement through ErrorCounters, and
 * the count is reported once all expected requests have failed. A successful load clears that
 * counter, caches the bid and calls the load callback.
 */
package ads.bridge

import android.content.Context
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.CacheAd
import app.ads8.ErrorCounters
import app.functions.NoArgFunction
import app.interstitial.AppUtils
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * One instance belongs to a single SSP attempt. attemptIndex and maxAttempts decide whether
 * onAdFailedToLoad moves on to the next attempt.
 */
class FallbackAdListener(
    private val bidFloor: Double,
    private val attemptIndex: Int,
    private val maxAttempts: Int,
    private val adIndex: Int,
    private val loadStartTime: Long,
    private val context: Context,
    private val placementId: String,
    private val sspName: String,
    private val extraTag: String,
    private val onLoadCallback: NoArgFunction,
    private val adUnitInfo: AdRequestInfo,
    private val adRequest: AdRequestConfig,
    private val listener: CrackleAdListener?,
    private val hasLoadCallback: Boolean,
    private val isBidRequest: Boolean
) : CrackleAdListener {

    override fun onAdClicked() {
        // The click is recorded under this SSP's name before it is forwarded.
        AdStatsRecorder.recordClick(sspName, null)
        listener?.onAdClicked()
    }

    override fun onAdDismissed() {
        // Dismissal and show failure both call cacheLimiter.g when auto-reload is on, before the
        // event is forwarded.
        if (AdManager.shouldAutoReload(adUnitInfo)) {
            CrackleAppOpenAd.cacheLimiter.g(context, adUnitInfo, placementId, listener, bidFloor)
        }
        listener?.onAdDismissed()
    }

    override fun onAdDisplayed() {
        // The display is marked in AdCacheRegistry before the listener hears of it.
        AdCacheRegistry.markDisplayed(adUnitInfo)
        listener?.onAdDisplayed()
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        if (adUnitInfo.adCount == 1) {
            // The bidder is used only if it differs from the SSP that just failed, so a failing
            // bidder is not retried with itself. It must also be registered in sspMap.
            if (hasLoadCallback && AppUtils.isBidValid(adRequest) && adRequest.name != sspName &&
                AdManager.sspMap.let { synchronized(it) { it[adRequest.name] } } != null) {
                // The map is locked only for the lookup. If the bidder is not registered, the
                // retry path below handles this failure.
                AdManager.sspMap.let { synchronized(it) { it[adRequest.name] } }?.let { ssp ->
                    CrackleAppOpenAd.cacheLimiter.j(
                        ssp, context, adUnitInfo, placementId, listener, bidFloor,
                        true, onLoadCallback, attemptIndex, maxAttempts,
                        adRequest.price, adRequest, isBidRequest, extraTag, adIndex
                    )
                }
            } else {
                // Example: with maxAttempts 3, attempts 0 and 1 move on to the next index, and
                // attempt 2 falls through to the final handling.
                if (attemptIndex < maxAttempts - 1) {
                    CrackleAppOpenAd.cacheLimiter.h(context, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, { _: CacheAd? -> onLoadCallback() }, 0, attemptIndex + 1, adRequest, isBidRequest, AdError2.internalError, adIndex)
                } else {
                    // On the last attempt, a valid bid from another registered SSP is still tried.
                    // Here the caller's hasLoadCallback is passed instead of true.
                    if (AppUtils.isBidValid(adRequest) && adRequest.name != sspName &&
                        AdManager.sspMap.let { synchronized(it) { it[adRequest.name] } } != null) {
                        AdManager.sspMap.let { synchronized(it) { it[adRequest.name] } }?.let { ssp ->
                            CrackleAppOpenAd.cacheLimiter.j(
                                ssp, context, adUnitInfo, placementId, listener, bidFloor,
                                hasLoadCallback, onLoadCallback, attemptIndex, maxAttempts,
                                adRequest.price, adRequest, isBidRequest, extraTag, adIndex
                            )
                        }
                    } else {
                        // No bidder is left, so the original adsError is passed on.
                        CrackleAppOpenAd.cacheLimiter.i(adsError,context, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, adIndex)
                    }
                }
            }
        } else {
            // the failure is reported once every parallel request of this ad request has failed
            ErrorCounters.incrementErrorCount(placementId)
            // For example, maxAttempts 3 with adCount 2 reports on the 2nd counted failure and
            // removes the counter first.
            if (ErrorCounters.getErrorCount(placementId) == min(maxAttempts, adUnitInfo.adCount)) {
                ErrorCounters.removeErrorCount(placementId)
                CrackleAppOpenAd.cacheLimiter.i(adsError, context, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, adIndex)
            }
        }
        // Every failure is recorded, whichever branch handled it.
        AdStatsRecorder.recordFailedLoad(loadStartTime, adUnitInfo.adUnitId, sspName)
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        if (AdManager.shouldAutoReload(adUnitInfo)) {
            CrackleAppOpenAd.cacheLimiter.g(context, adUnitInfo, placementId, listener, bidFloor)
        }
        listener?.onAdFailedToShow(adsError)
    }

    override fun onAdLoaded(price: Double) {
        // For parallel requests, a success removes the counter, so later failures for this
        // placement count from zero again.
        if (adUnitInfo.adCount != 1) ErrorCounters.removeErrorCount(placementId)
        AppUtils.cacheBid(adRequest, sspName)
        // onLoadCallback runs only when the request asked for a load callback. The price argument
        // is not used here.
        if (hasLoadCallback) {
            onLoadCallback()
        }
        AdStatsRecorder.recordLoaded(adUnitInfo.adUnitId, sspName, loadStartTime, hasLoadCallback)
    }
}
