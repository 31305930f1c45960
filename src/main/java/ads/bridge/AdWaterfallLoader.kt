package ads.bridge

import android.content.Context
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdSelector
import app.ads8.AdStatsRecorder
import app.ads8.BidPriceCalculator
import app.ads8.ErrorCounters
import app.ads8.FreqCapHelper
import app.functions.NoArgFunction
import app.interstitial.AppUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.BidCache
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Native and unified ad load flow, the same steps as the banner loaders: frequency cap, bids or
 * a waterfall over the ad unit's SSPs, then the in-house fallback and delayed rounds. An SSP puts
 * what it loads into the ad cache; the per-SSP listener (CrackleAdViewRetryListener, mode 0)
 * moves the waterfall on, and on success runs the caller's loader function, which takes the ad
 * from the cache. A format list holding only Native loads native ads, any other loads unified.
 */
object AdWaterfallLoader {

    /** One pending frequency-cap retry at a time for this loader. */
    private val loadInProgress = AtomicBoolean(false)

    /** Native entry point: requestAds with the Native format alone. */
    fun requestSingleAd(
        context: Context,
        adRequestInfo: AdRequestInfo,
        adUnitId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdViewAdListener? = null,
        floorPrice: Double,
        refreshAdEnabled: Boolean = false,
        functionLoaderFunction: () -> Any? = {},
        stopLoadFunction: () -> Any? = {},
    ) {
        requestAds(
            context, listOf(CrackleAdFormat.Native), adRequestInfo, adUnitId, listener, floorPrice,
            refreshAdEnabled, AtomicBoolean(false), functionLoaderFunction, stopLoadFunction
        )
    }

    /**
     * Unified entry point. refreshAdEnabled makes a loaded ad go to functionLoaderFunction (a
     * preload leaves it in the cache), stopLoadFunction runs when the first round fails, attempt
     * is the round number of the delayed retries. The request is counted whatever the cap says.
     */
    fun requestAds(
        context: Context,
        adSizes: List<Any?>,
        adRequestInfo: AdRequestInfo,
        adUnitId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdViewAdListener? = null,
        floorPrice: Double,
        refreshAdEnabled: Boolean = false,
        switchMediationEnabled: AtomicBoolean = AtomicBoolean(false),
        functionLoaderFunction: () -> Any? = {},
        stopLoadFunction: () -> Any? = {},
        attempt: Int = 0,
    ) {
        AdCacheRegistry.loadFromCacheOrBid(
            adRequestInfo, listener, null, refreshAdEnabled,
            adLoadInProgressKey = loadInProgress,
            // Capped: a later retry starts a fresh chain of the same round.
            invokeAdOnPreloadCache = {
                loadBidWaterfall(
                    context, adSizes, adRequestInfo, adUnitId, listener, floorPrice, false, AtomicBoolean(false),
                    functionLoaderFunction, stopLoadFunction, 0, 0, AdRequestConfig(), false, AdErrors.internalError, attempt
                )
            },
            invokeAdBidLoadApi = {
                loadBidWaterfall(
                    context, adSizes, adRequestInfo, adUnitId, listener, floorPrice, refreshAdEnabled, switchMediationEnabled,
                    functionLoaderFunction, stopLoadFunction, 0, 0, AdRequestConfig(), false, AdErrors.internalError, attempt
                )
            }
        )
        AdStatsRecorder.recordRequest(adRequestInfo.adUnitId)
    }

    /**
     * Picks the SSPs that may serve this unit and loads them through a bid fetch, a waterfall
     * slice or the held bid. attempt counts the 200 ms polls while no SSP is eligible, extraFlags
     * is the waterfall position, maxRetries the round number.
     */
    fun loadBidWaterfall(
        context: Context,
        adFormats: List<Any?>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        bidPrice: Double,
        isFirstRequest: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Any?,
        onAdFailedToLoad: () -> Any?,
        attempt: Int,
        extraFlags: Int,
        inAppBid: AdRequestConfig,
        useBid: Boolean,
        adsError: AdsError,
        maxRetries: Int,
    ) {
        val formats = adFormats.filterIsInstance<CrackleAdFormat>()
        val validSsps = synchronized(AdManager.sspMap) {
            AdManager.sspMap.entries.filter {
                it.key in adUnitInfo.sspNames && it.key != "13"
            }.filter {
                isSupported(it.value, formats) || (useBid && it.value.isBidSupported())
            }.filter {
                AdSelector.isPriceAllowed(adUnitInfo, it.key, max(bidPrice, inAppBid.price))
            }.filter {
                !FreqCapHelper.isFreqCapped(it.key, adUnitInfo)
            }.ifEmpty { null }
        }

        if (validSsps == null) {
            if (attempt < 20) {
                AdManager.mainHandler.postDelayed(
                    AdLoadTask(
                        this, context, formats, adUnitInfo, adRequestId, listener, bidPrice, isFirstRequest,
                        isFirstAdRequest, { onAdLoaded() }, { onAdFailedToLoad() }, attempt, extraFlags, inAppBid, useBid,
                        adsError, maxRetries, 0
                    ),
                    200L
                )
            } else {
                retryAfterFailure(
                    adsError, context, adFormats, adUnitInfo, adRequestId, listener, bidPrice, isFirstRequest,
                    isFirstAdRequest, onAdLoaded, onAdFailedToLoad, extraFlags, 0, 0.0, inAppBid, useBid, "",
                    maxRetries, null
                )
            }
            return
        }

        // Bids first for a single-slot, non-bid request with no bid held yet; either outcome
        // comes back here as a bid request.
        if (adUnitInfo.count == 1 && inAppBid.name.isEmpty() && !useBid) {
            val bidders = ArrayList(validSsps.filter { it.value.isBidSupported() }.map { it.value }.distinct())
            if (bidders.isNotEmpty()) {
                BidCache.fetchBids(
                    context,
                    BidPriceCalculator.sortSspSelection(bidders, adUnitInfo, "", inAppBid, bidPrice),
                    adUnitInfo,
                    isFirstRequest,
                    { error ->
                        loadBidWaterfall(
                            context, adFormats, adUnitInfo, adRequestId, listener, bidPrice, isFirstRequest,
                            isFirstAdRequest, onAdLoaded, onAdFailedToLoad, attempt, extraFlags, inAppBid, true,
                            error, maxRetries
                        )
                    },
                    { bid ->
                        loadBidWaterfall(
                            context, adFormats, adUnitInfo, adRequestId, listener, bidPrice, isFirstRequest,
                            isFirstAdRequest, onAdLoaded, onAdFailedToLoad, attempt, extraFlags, bid, true,
                            adsError, maxRetries
                        )
                    }
                )
                return
            }
        }

        // Waterfall over the non-bidding SSPs in sorted order; the log id joins their names.
        val sorted = BidPriceCalculator.sortSspSelection(
            ArrayList(validSsps.filter { !it.value.isBidSupported() }.map { it.value }.distinct()),
            adUnitInfo, adRequestId, inAppBid, bidPrice
        )
        val loadLogId = sorted.joinToString("") { it.ssp.name }
        if (extraFlags < sorted.size) {
            for (index in extraFlags until extraFlags + adUnitInfo.count) {
                val entry = sorted.getOrNull(index) ?: continue
                loadFromSsp(
                    entry.ssp, context, adFormats, adUnitInfo, adRequestId, listener, bidPrice, isFirstRequest,
                    isFirstAdRequest, onAdLoaded, onAdFailedToLoad, index, sorted.size, entry.fp, inAppBid, useBid,
                    loadLogId, maxRetries, null
                )
            }
        } else if (AppUtils.isBidValid(inAppBid)) {
            validSsps.firstOrNull { it.key == inAppBid.name }?.value?.let { ssp ->
                loadFromSsp(
                    ssp, context, adFormats, adUnitInfo, adRequestId, listener, bidPrice, isFirstRequest,
                    isFirstAdRequest, onAdLoaded, onAdFailedToLoad, extraFlags, sorted.size, inAppBid.price, inAppBid,
                    useBid, loadLogId, maxRetries, null
                )
            }
        } else {
            retryAfterFailure(
                adsError, context, adFormats, adUnitInfo, adRequestId, listener, bidPrice, isFirstRequest,
                isFirstAdRequest, onAdLoaded, onAdFailedToLoad, extraFlags, 0, 0.0, inAppBid, useBid, "",
                maxRetries, null
            )
        }
    }

    /**
     * The chain failed: the in-house ad through SSP "13" once, else the failure callbacks and,
     * for rounds 0 and 1, another round later.
     */
    fun retryAfterFailure(
        adsError: AdsError,
        context: Context,
        adFormats: List<Any?>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floor: Double,
        notifyOnLoad: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Any?,
        onAdFailedToLoad: () -> Any?,
        attempt: Int,
        retry: Int,
        bidPrice: Double,
        inAppBid: AdRequestConfig,
        useBid: Boolean,
        loadLogId: String,
        round: Int,
        item: ItemDetails?,
    ) {
        if (item == null) {
            val inHouse = AdSelector.pickInHouseAd(adUnitInfo, max(floor, adUnitInfo.minBidFloor))
            val ssp = if (inHouse != null) synchronized(AdManager.sspMap) { AdManager.sspMap["13"] } else null
            if (ssp != null) {
                loadFromSsp(
                    ssp, context, adFormats, adUnitInfo, adRequestId, listener, floor, notifyOnLoad, isFirstAdRequest,
                    onAdLoaded, onAdFailedToLoad, attempt, retry, bidPrice, inAppBid, useBid, loadLogId, round, inHouse
                )
                return
            }
        }
        if (round == 0 && (!isFirstAdRequest.get() || CrackleSspManager.cacheKey.isEmpty())) {
            onAdFailedToLoad()
        }
        if (AdManager.shouldAutoReload(adUnitInfo) && round < 2) {
            AdManager.mainHandler.postDelayed(
                AdViewLoadRunnable(context, adFormats.filterNotNull(), adUnitInfo, adRequestId, listener, floor, round, 0),
                AdManager.retryDelay(round + 1)
            )
        }
        if (notifyOnLoad && (isFirstAdRequest.get() || CrackleSspManager.cacheKey.isEmpty())) {
            listener?.onAdFailedToLoad(adsError)
        }
        isFirstAdRequest.set(false)
    }

    /**
     * Loads one SSP's native or unified ad under CrackleAdViewRetryListener. An SSP with no ad
     * unit id and no in-house item moves the single-slot waterfall on, or counts as failed.
     */
    fun loadFromSsp(
        ssp: SSP,
        context: Context,
        adFormats: List<Any?>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floor: Double,
        notifyOnLoad: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Any?,
        onAdFailedToLoad: () -> Any?,
        attempt: Int,
        retry: Int,
        bidPrice: Double,
        inAppBid: AdRequestConfig,
        useBid: Boolean,
        loadLogId: String,
        round: Int,
        item: ItemDetails?,
    ) {
        val sspUnitId = AdSelector.getAdUnitIdForSsp(ssp.name, adUnitInfo)
        if (sspUnitId.isEmpty() && item == null) {
            if (adUnitInfo.count == 1) {
                loadBidWaterfall(
                    context, adFormats, adUnitInfo, adRequestId, listener, floor, notifyOnLoad, isFirstAdRequest,
                    onAdLoaded, onAdFailedToLoad, 0, attempt + 1, inAppBid, useBid, AdErrors.internalError, round
                )
            } else {
                ErrorCounters.incrementErrorCount(adRequestId)
                if (ErrorCounters.getErrorCount(adRequestId) == min(retry, adUnitInfo.count)) {
                    ErrorCounters.removeErrorCount(adRequestId)
                    retryAfterFailure(
                        AdErrors.internalError, context, adFormats, adUnitInfo, adRequestId, listener, floor,
                        notifyOnLoad, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, attempt, retry, bidPrice,
                        inAppBid, useBid, loadLogId, round, null
                    )
                }
            }
            return
        }
        val unitId = item?.category ?: sspUnitId
        val formats = adFormats.filterIsInstance<CrackleAdFormat>()
        @Suppress("UNCHECKED_CAST")
        val retryListener = CrackleAdViewRetryListener(
            floor, attempt, retry, round, System.currentTimeMillis(), context, adRequestId, ssp.name, loadLogId,
            adFormats as List<CrackleAdFormat>, isFirstAdRequest, NoArgFunction { onAdLoaded() },
            NoArgFunction { onAdFailedToLoad() }, adUnitInfo, item, AppUtils.clearBidIfSspMatches(inAppBid, ssp.name),
            listener, notifyOnLoad, useBid, 0
        )
        val payload: Any = item?.run { listOf(source, language, region, imageUrl, clickUrl, trackingUrl) } ?: inAppBid.payload
        val params = AdManager.buildLoadParams(context, ssp.name, sspUnitId, floor, loadLogId)
        if (formats.all { it is CrackleAdFormat.Native }) {
            ssp.loadNativeAd(
                context, unitId, retryListener, SspReportTask(adUnitInfo, ssp, item, 0), PriceReportCallback(adUnitInfo, ssp, 0),
                bidPrice, payload, AdManager.sessionInfo(), AdSelector.getSspWeight(ssp.name, adUnitInfo), params,
                adUnitInfo.extras, adUnitInfo.adUnitId
            )
        } else {
            ssp.loadUnifiedAd(
                context, unitId, formats, retryListener, SspReportTask(adUnitInfo, ssp, item, 0),
                PriceReportCallback(adUnitInfo, ssp, 0), bidPrice, payload, AdManager.sessionInfo(),
                AdSelector.getSspWeight(ssp.name, adUnitInfo), { AdStatsRecorder.recordClick(ssp.name, item) }, params,
                adUnitInfo.extras, useBid, adUnitInfo.adUnitId, ""
            )
        }
        if (!ssp.isBidSupported()) {
            FreqCapHelper.updateLoadFreqCap(ssp.name, adUnitInfo)
        }
        AdStatsRecorder.recordSspRequest(adUnitInfo.adUnitId, ssp.name, notifyOnLoad)
    }

    /** Native needs native support; other formats need banner support for one of them. */
    private fun isSupported(ssp: SSP, formats: List<CrackleAdFormat>): Boolean =
        formats.any { if (it is CrackleAdFormat.Native) ssp.isNativeAdSupported() else ssp.isBannerAdSupported(it) }
}
