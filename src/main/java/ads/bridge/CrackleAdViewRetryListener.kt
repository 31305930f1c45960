/*
 * Handles the result of one ad view load attempt and decides what runs next. On failure it picks
 * one of three paths: hand the load to another unit's SSP taken from AdManager.sspMap, start the
 * next attempt with attemptIndex + 1, or pass the error to the loader's failure handler. On
 * success it may clear the per-request error count, caches the bid and calls onLoaded only when
 * notifyOnLoad is set. The three private helpers send the same stored fields to one of three
 * loaders chosen by mode, so a new mode must be added to each when.
 */
package ads.bridge

import android.content.Context
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.ErrorCounters
import app.functions.NoArgFunction
import app.interstitial.AppUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * The fields are exactly what the loaders need to build the next step, so loadedFlag, onLoaded and
 * onFailed pass along unchanged and the whole chain shares them.
 */
class CrackleAdViewRetryListener(
    val price: Double,
    val attemptIndex: Int,
    val maxAttempts: Int,
    val requestType: Int,
    val startTime: Long,
    val context: Context,
    val adRequestId: String,
    val adUnitId: String,
    val placementId: String,
    val adFormats: List<CrackleAdFormat>,
    val loadedFlag: AtomicBoolean,
    val onLoaded: NoArgFunction,
    val onFailed: NoArgFunction,
    val adUnitInfo: AdRequestInfo,
    val sspOptions: ItemDetails?,
    val adRequest: AdRequestConfig,
    val listener: CrackleAdViewAdListener?,
    val notifyOnLoad: Boolean,
    val bidRequest: Boolean,
    // 0 uses AdWaterfallLoader, 1 uses BannerLoader, anything else BannerAdLoader
    val mode: Int
) : CrackleAdViewAdListener {
    override fun onAdClicked() {
        // Clicks are recorded for modes other than 0; in every mode the click still reaches the
        // wrapped listener.
        if (mode != 0) {
            AdStatsRecorder.recordClick(adUnitId, null)
        }
        listener?.onAdClicked()
    }

    override fun onAdDisplayed() {
        listener?.onAdDisplayed()
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // The unit id "13" skips both the SSP handoff and the further attempts and goes straight
        // to the failure handler.
        if (adUnitId == "13") {
            retryAfterFailure(adsError)
        } else {
            // When t is 1, failures move through attempts in order; any other t counts failures
            // per adRequestId and reports only once the cap is reached.
            if (adUnitInfo.t == 1) {
                // A valid bid whose n names another unit hands the load to that unit's SSP,
                // forcing notify on. If the map has no entry for n, the attempts below go on.
                if (notifyOnLoad && AppUtils.isBidValid(adRequest) && adRequest.name != adUnitId &&
                    synchronized(AdManager.sspMap) { AdManager.sspMap[adRequest.name] } != null) {
                    val ssp: SSP? = synchronized(AdManager.sspMap) { AdManager.sspMap[adRequest.name] }
                    ssp?.let {
                        loadFromSsp(it, true)
                    }
                } else {
                    // With maxAttempts 3, a failure at attemptIndex 0 or 1 starts the next
                    // attempt, and a failure at index 2 falls through to the last-attempt checks
                    // below.
                    if (attemptIndex < maxAttempts - 1) {
                        loadNextAttempt()
                    } else {
                        // On the last attempt, a valid bid naming another unit with a mapped SSP
                        // gets one more load that keeps this listener's own notifyOnLoad;
                        // otherwise the error goes to the failure handler.
                        if (AppUtils.isBidValid(adRequest) && adRequest.name != adUnitId) {
                            val ssp: SSP? = synchronized(AdManager.sspMap) { AdManager.sspMap[adRequest.name] }
                            if (ssp != null) {
                                loadFromSsp(ssp, notifyOnLoad)
                            } else {
                                retryAfterFailure(adsError)
                            }
                        } else {
                            retryAfterFailure(adsError)
                        }
                    }
                }
            } else {
                // The count is keyed by adRequestId, so every listener sharing that request adds
                // to the same total.
                ErrorCounters.incrementErrorCount(adRequestId)
                val errorMapCount = ErrorCounters.getErrorCount(adRequestId)
                // With maxAttempts 5 and t 3 the cap is 3: the first two failures only raise the
                // count, and the third clears it and calls the failure handler once.
                val totalCap = min(maxAttempts, adUnitInfo.t)
                if (errorMapCount == totalCap) {
                    ErrorCounters.removeErrorCount(adRequestId)
                    retryAfterFailure(adsError)
                }
            }
        }

        // Every failure is recorded, whichever branch ran above.
        AdStatsRecorder.recordFailedLoad(startTime, adUnitInfo.adUnitId, adUnitId)
    }

    override fun onAdLoaded(loadedPrice: Double) {
        // The count is only used when t is not 1. Clearing it on success lets a later request with
        // the same id start again from zero.
        if (adUnitInfo.t != 1) {
            ErrorCounters.removeErrorCount(adRequestId)
        }
        // The bid is cached on every successful load, even when notifyOnLoad is off and onLoaded
        // is not called.
        AppUtils.cacheBid(adRequest, adUnitId)
        if (notifyOnLoad) onLoaded()
        AdStatsRecorder.recordLoaded(adUnitInfo.adUnitId, adUnitId, startTime, notifyOnLoad)
    }

    // The helpers below forward to the loader selected by mode.

    private fun retryAfterFailure(adsError: AdsError) {
        // Each branch passes 0.0 in the argument slot where loadFromSsp passes adRequest.price.
        when (mode) {
            0 -> AdWaterfallLoader.retryAfterFailure(
                adsError,
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notifyOnLoad,
                loadedFlag,
                onLoaded,
                onFailed,
                attemptIndex,
                maxAttempts,
                0.0,
                adRequest,
                bidRequest,
                placementId,
                requestType,
                sspOptions
            )
            // Mode 1 wraps the callbacks in lambdas instead of passing the NoArgFunction objects
            // directly.
            1 -> BannerLoader.retryAfterFailure(
                adsError,
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notifyOnLoad,
                loadedFlag,
                { onLoaded() },
                { onFailed() },
                attemptIndex,
                maxAttempts,
                0.0,
                adRequest,
                bidRequest,
                placementId,
                requestType,
                sspOptions
            )
            else -> BannerAdLoader.handleLoadFailure(
                adsError,
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notifyOnLoad,
                loadedFlag,
                onLoaded,
                onFailed,
                attemptIndex,
                maxAttempts,
                0.0,
                adRequest,
                bidRequest,
                placementId,
                requestType,
                sspOptions
            )
        }
    }

    /**
     * The notify argument lets the caller force notification on, as the early handoff does, or
     * keep notifyOnLoad, as the last-attempt handoff does.
     */
    private fun loadFromSsp(ssp: SSP, notify: Boolean) {
        when (mode) {
            0 -> AdWaterfallLoader.loadFromSsp(
                ssp,
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notify,
                loadedFlag,
                onLoaded,
                onFailed,
                attemptIndex,
                maxAttempts,
                adRequest.price,
                adRequest,
                bidRequest,
                placementId,
                requestType,
                sspOptions
            )
            1 -> BannerLoader.loadFromSsp(
                ssp,
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notify,
                loadedFlag,
                { onLoaded() },
                { onFailed() },
                attemptIndex,
                maxAttempts,
                adRequest.price,
                adRequest,
                bidRequest,
                placementId,
                requestType,
                sspOptions
            )
            else -> BannerAdLoader.loadFromSsp(
                ssp,
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notify,
                loadedFlag,
                onLoaded,
                onFailed,
                attemptIndex,
                maxAttempts,
                adRequest.price,
                adRequest,
                bidRequest,
                placementId,
                requestType,
                sspOptions
            )
        }
    }

    /**
     * The next attempt starts with 0 in the first index slot and attemptIndex + 1 as the attempt
     * number, with a fresh internalError and the same flag, callbacks and request.
     */
    private fun loadNextAttempt() {
        when (mode) {
            0 -> AdWaterfallLoader.loadBidWaterfall(
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notifyOnLoad,
                loadedFlag,
                onLoaded,
                onFailed,
                0,
                attemptIndex + 1,
                adRequest,
                bidRequest,
                AdErrors.internalError,
                requestType
            )
            1 -> BannerLoader.loadFromSsps(
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notifyOnLoad,
                loadedFlag,
                { onLoaded() },
                { onFailed() },
                0,
                attemptIndex + 1,
                adRequest,
                bidRequest,
                AdErrors.internalError,
                requestType
            )
            else -> BannerAdLoader.loadFromNetworks(
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                price,
                notifyOnLoad,
                loadedFlag,
                onLoaded,
                onFailed,
                0,
                attemptIndex + 1,
                adRequest,
                bidRequest,
                AdErrors.internalError,
                requestType
            )
        }
    }
}
