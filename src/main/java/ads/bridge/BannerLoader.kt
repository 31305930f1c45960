/*
 * Drives one banner request through cache or bidding, a sorted waterfall of SSPs, an in-house
 * fallback and delayed retries. load hands two deferred tasks to AdCacheRegistry. loadFromSsps
 * filters the ad unit's SSPs, may fetch bids first, then starts loadFromSsp for one or more sorted
 * entries. loadFromSsp calls the SSP's loadBannerAd with a CrackleAdViewRetryListener, or, when
 * the SSP has no ad unit id, steps back into loadFromSsps or counts the failure. Paths that run
 * out end in retryAfterFailure, which reports failure, may schedule a new attempt and clears the
 * isFirstAdRequest flag that every method passes along.
 */
package ads.bridge

import android.content.Context
import app.functions.NoArgFunction
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.BidCache
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP
import app.interstitial.AppUtils
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdSelector
import app.ads8.AdStatsRecorder
import app.ads8.ErrorCounters
import app.ads8.FreqCapHelper
import app.ads8.BidPriceCalculator.sortSspSelection
import com.facebook.appevents.g_2

object BannerLoader {

    /**
     * Entry point; the default adRequestId is the current time in milliseconds as text, so callers
     * that need to match later callbacks to this request should pass their own id.
     */
    fun load(
        context: Context,
        adFormat: List<CrackleAdFormat>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String = System.currentTimeMillis().toString(),
        listener: CrackleAdViewAdListener? = null,
        floor: Double,
        useCache: Boolean = false,
        isFirstAdRequest: AtomicBoolean = AtomicBoolean(false),
        onAdLoaded: () -> Unit = {},
        onAdFailedToLoad: () -> Unit = {},
        attempt: Int = 0,
    ) {
        // Builds two callbacks and lets AdCacheRegistry decide which one runs; the cache-path
        // DeferredLoadTask gets no useCache or isFirstAdRequest, while the bid-path AdLoadInvoker
        // gets both. The plain lambdas are wrapped in NoArgFunction only for the cache-path task.
        AdCacheRegistry.loadFromCacheOrBid(
            adUnitInfo, listener, null, useCache,
            adLoadInProgressKey = CrackleAdView.loadInProgress,
            invokeAdOnPreloadCache = DeferredLoadTask(
                context,
                adFormat,
                adUnitInfo,
                adRequestId,
                listener,
                floor,
                NoArgFunction { onAdLoaded() },
                NoArgFunction { onAdFailedToLoad() },
                attempt,
                1
            )::invoke,
            invokeAdBidLoadApi = AdLoadInvoker(
                context,
                adFormat,
                adUnitInfo,
                adRequestId,
                listener,
                floor,
                useCache,
                isFirstAdRequest,
                onAdLoaded,
                onAdFailedToLoad,
                attempt,
                1
            )::invoke
        )
        // Runs after loadFromCacheOrBid returns, whichever callback was chosen, so every call to
        // load counts as one request for this ad unit.
        AdStatsRecorder.recordRequest(adUnitInfo.adUnitId)
    }

    /**
     * Final step when a load path has nothing left to try; parameters mirror loadFromSsp so the
     * in-house item can be handed straight to it.
     */
    fun retryAfterFailure(
        adsError: AdsError,
        context: Context,
        adFormats: List<CrackleAdFormat>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floor: Double,
        useCache: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        attempt: Int,
        retry: Int,
        bidPrice: Double,
        selectedSsp: AdRequestConfig,
        isBid: Boolean,
        loadLogId: String,
        totalRetries: Int,
        moloco: ItemDetails?,
    ) {
        // An in-house item is only looked for when moloco is null, so a call made with an in-house
        // item does not pick another one. The price used is the higher floor: floor 0.5 and
        // adUnitInfo.floor 0.8 give 0.8.
        val adInfo = if (moloco == null) run {
            val maxPrice = maxOf(floor, adUnitInfo.floor)
            AdSelector.pickInHouseAd(adUnitInfo, maxPrice)
        } else null
        if (adInfo != null) {
            // The map is read under its own lock, as in loadFromSsps, because other code shares
            // AdManager.sspMap.
            val ssp = synchronized(AdManager.sspMap) { AdManager.sspMap["13"] }
            if (ssp != null) {
                // The in-house item is passed in the moloco slot, which makes loadFromSsp proceed
                // even without an ad unit id for this SSP.
                BannerLoader.loadFromSsp(
                    ssp,
                    context,
                    adFormats,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    floor,
                    useCache,
                    isFirstAdRequest,
                    onAdLoaded,
                    onAdFailedToLoad,
                    attempt,
                    retry,
                    bidPrice,
                    selectedSsp,
                    isBid,
                    loadLogId,
                    totalRetries,
                    adInfo,
                )
                // Returning skips every failure report below; if the "13" entry is missing the
                // item is dropped and the normal failure path runs.
                return
            }
        }

        // These checks read isFirstAdRequest before it is cleared at the end, so reordering would
        // change which report fires. The callback fires for a non-first request and the listener
        // below for a first one; with an empty cacheKey both can fire.
        if (totalRetries == 0 && (!isFirstAdRequest.get() || CrackleSspManager.cacheKey.isEmpty())) {
            onAdFailedToLoad()
        }

        // Schedules at most two extra attempts, with delays from AdManager.delayFor(1) and
        // delayFor(2) for totalRetries 0 and 1.
        if (AdManager.isGodSsp(adUnitInfo) && totalRetries < 2) {
                AdManager.handler.postDelayed(
                    AdViewLoadRunnable(context, adFormats, adUnitInfo, adRequestId, listener, floor, totalRetries, 1),
                    AdManager.delayFor(totalRetries + 1),
                )
        }

        // The listener only hears of the failure for cache-backed requests.
        if (useCache && (isFirstAdRequest.get() || CrackleSspManager.cacheKey.isEmpty())) listener?.onAdFailedToLoad(adsError)
        // Cleared last so that all checks above see the incoming value.
        isFirstAdRequest.set(false)
    }

    /**
     * Selects candidate SSPs and starts the next load step; retry is the waterfall index to resume
     * from and attempt counts the polls made while no candidate exists.
     */
    fun loadFromSsps(
        context: Context,
        adFormats: List<CrackleAdFormat>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floor: Double,
        useCache: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        attempt: Int,
        retry: Int,
        selectedSsp: AdRequestConfig,
        isBid: Boolean,
        adsError: AdsError,
        totalRetries: Int,
    ) {
        // Built under the sspMap lock so the entries cannot change while filtering; null stands
        // for no candidate.
        val validSsps = synchronized(AdManager.sspMap) {
            val filteredSsps = AdManager.sspMap.entries.filter {
                // Key "13" is left out because retryAfterFailure reaches it separately.
                it.key in adUnitInfo.sspNames && it.key != "13"
            }

            filteredSsps
                .filter {
                    // adFormats must hold at least one format whenever an entry gets this far,
                    // since only its first element is checked. Bid-capable SSPs pass only when
                    // this call carries a bid.
                    it.value.isBannerAdSupported(adFormats[0]) || (isBid && it.value.isBidSupported())
                }
                .filter {
                    // Uses the higher of the caller's floor and the selected bid's price.
                    val maxPrice = maxOf(floor, selectedSsp.price)
                    AdSelector.isPriceAllowed(adUnitInfo, it.key, maxPrice)
                }
                .filter { FreqCapHelper.isFreqCapped(it.key, adUnitInfo).not() }
                .ifEmpty { null }
        }

        if (validSsps != null) {
            // A first pass for a single-slot unit with no bid yet fetches bids before any
            // waterfall load.
            if (adUnitInfo.count == 1 && selectedSsp.name.isEmpty() && !isBid) {
                validSsps
                    .filter { it.value.isBidSupported() }
                    .map { it.value }
                    .distinct()
                    .let {
                        if (it.isNotEmpty()) {
                            // The success callback re-enters with the winning bid as selectedSsp
                            // and isBid true, so the second pass skips this branch and keeps
                            // bid-capable SSPs. The failure path is AdLoadFailureInvoker.
                            BidCache.fetchBids(
                                context,
                                sortSspSelection(ArrayList(it), adUnitInfo, "", selectedSsp, floor),
                                adUnitInfo,
                                useCache,
                                AdLoadFailureInvoker(
                                    context,
                                    adFormats,
                                    adUnitInfo,
                                    adRequestId,
                                    listener,
                                    floor,
                                    useCache,
                                    isFirstAdRequest,
                                    onAdLoaded,
                                    onAdFailedToLoad,
                                    attempt,
                                    retry,
                                    selectedSsp,
                                    totalRetries,
                                    1,
                                ),
                                { bid ->
                                    loadFromSsps(
                                        context,
                                        adFormats,
                                        adUnitInfo,
                                        adRequestId,
                                        listener,
                                        floor,
                                        useCache,
                                        isFirstAdRequest,
                                        onAdLoaded,
                                        onAdFailedToLoad,
                                        attempt,
                                        retry,
                                        bid,
                                        true,
                                        adsError,
                                        totalRetries,
                                    )
                                },
                            )
                            // Returning here leaves the waterfall to the bid callback or the
                            // failure invoker.
                            return
                        }
                    }
            }
            // The waterfall holds only non-bidding SSPs, sorted by sortSspSelection with the real
            // adRequestId; the bid fetch above passes an empty one. Each entry carries an SSP and
            // its price fp.
            validSsps
                .filter { it.value.isBidSupported().not() }
                .map { it.value }
                .distinct()
                .let { sortSspSelection(ArrayList(it), adUnitInfo, adRequestId, selectedSsp, floor) }
                .also { loadLogId ->
                    val generatedLoafLogId = loadLogId.joinToString("") { it.ssp.name }
                    // Waterfall entries come first; a valid bid is loaded only once retry has
                    // passed the list size.
                    if (retry < loadLogId.size) {
                        // Starts count loads in parallel from index retry; getOrNull skips indexes
                        // past the end. Size 3, retry 2, count 2 gives indexes 2 and 3, so one
                        // load. Each load gets its index as attempt and the list size as retry.
                        for (it in retry until retry + adUnitInfo.count) {
                            loadLogId.getOrNull(it)?.let { ssp ->
                                BannerLoader.loadFromSsp(
                                    ssp.ssp,
                                    context,
                                    adFormats,
                                    adUnitInfo,
                                    adRequestId,
                                    listener,
                                    floor,
                                    useCache,
                                    isFirstAdRequest,
                                    onAdLoaded,
                                    onAdFailedToLoad,
                                    it,
                                    loadLogId.size,
                                    ssp.fp,
                                    selectedSsp,
                                    isBid,
                                    generatedLoafLogId,
                                    totalRetries,
                                    null
                                )
                            }
                        }
                    } else if (AppUtils.isBidValid(selectedSsp)) {
                        // Loads the winning bidder only if it is among the filtered candidates;
                        // otherwise nothing further happens on this path.
                        validSsps
                            .firstOrNull { it.key == selectedSsp.name }?.value
                            ?.let { ssp ->
                                BannerLoader.loadFromSsp(
                                    ssp,
                                    context,
                                    adFormats,
                                    adUnitInfo,
                                    adRequestId,
                                    listener,
                                    floor,
                                    useCache,
                                    isFirstAdRequest,
                                    onAdLoaded,
                                    onAdFailedToLoad,
                                    retry,
                                    loadLogId.size,
                                    selectedSsp.price,
                                    selectedSsp,
                                    isBid,
                                    generatedLoafLogId,
                                    totalRetries,
                                    null
                                )
                            }
                    } else {
                        // No waterfall entry left and no valid bid: the current retry is passed as
                        // attempt, with retry 0, price 0.0 and an empty log id.
                        retryAfterFailure(
                            adsError,
                            context,
                            adFormats,
                            adUnitInfo,
                            adRequestId,
                            listener,
                            floor,
                            useCache,
                            isFirstAdRequest,
                            onAdLoaded,
                            onAdFailedToLoad,
                            retry,
                            0,
                            0.0,
                            selectedSsp,
                            isBid,
                            "",
                            totalRetries,
                            null,
                        )
                    }
                }
        } else if (attempt < 20) {
            // With no candidate SSP the same arguments are posted again after 200 ms; once attempt
            // reaches 20 the call falls through to retryAfterFailure.
            AdManager.handler.postDelayed(
                AdLoadTask(
                    this,
                    context,
                    adFormats,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    floor,
                    useCache,
                    isFirstAdRequest,
                    onAdLoaded,
                    onAdFailedToLoad,
                    attempt,
                    retry,
                    selectedSsp,
                    isBid,
                    adsError,
                    totalRetries,
                    1
                ),
                200L
            )
        } else {
            // Same arguments as the exhausted-waterfall call above.
            retryAfterFailure(
                adsError,
                context,
                adFormats,
                adUnitInfo,
                adRequestId,
                listener,
                floor,
                useCache,
                isFirstAdRequest,
                onAdLoaded,
                onAdFailedToLoad,
                retry,
                0,
                0.0,
                selectedSsp,
                isBid,
                "",
                totalRetries,
                null,
            )
        }
    }

    /**
     * Loads from one SSP; attempt is this entry's waterfall index and retry the waterfall size
     * when called from loadFromSsps.
     */
    fun loadFromSsp(
        ssp: SSP,
        context: Context,
        adFormats: List<CrackleAdFormat>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        floor: Double,
        useCache: Boolean,
        isFirstAdRequest: AtomicBoolean,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        attempt: Int,
        retry: Int,
        bidPrice: Double,
        selectedSsp: AdRequestConfig,
        isBid: Boolean,
        loadLogId: String,
        totalRetries: Int,
        moloco: ItemDetails?,
    ) {
        // An empty id means this SSP has no ad unit for the request; a moloco item still lets it
        // go ahead.
        val adUnitId = AdSelector.getAdUnitIdForSsp(ssp.name, adUnitInfo)
        if (adUnitId.isNotEmpty() || moloco != null) {
            var category = adUnitId
            var adFormatSizeList: List<CrackleAdFormat> = adFormats
            if (moloco != null) {
                // The item's category replaces the SSP ad unit id, falling back to it when the
                // category is null.
                category = moloco.category ?: adUnitId
            }
            // Sizes are reset to their defaults unless this is the first request of a bidding ad unit
            if (!isFirstAdRequest.get() || !adUnitInfo.useBidding) {
                // Only the three banner formats are mapped; any other format is passed through
                // unchanged.
                adFormatSizeList =
                    adFormats.map {
                        when (it) {
                            is CrackleAdFormat.Banner2 -> CrackleAdFormat.B()

                            is CrackleAdFormat.LargeBanner -> CrackleAdFormat.LB()

                            is CrackleAdFormat.AdaptiveBanner -> CrackleAdFormat.AB(it.width)

                            else -> it
                        }
                    }
            }
            // The SSP receives the mapped sizes, while the retry listener keeps the original
            // adFormats so a retry maps them again. The listener also records the start time and
            // the selected bid after AppUtils.clearBidIfSspMatches.
            ssp.loadBannerAd(
                context,
                category,
                adFormatSizeList,
                CrackleAdViewRetryListener(
                    floor,
                    attempt,
                    retry,
                    totalRetries,
                    System.currentTimeMillis(),
                    context,
                    adRequestId,
                    ssp.name,
                    loadLogId,
                    adFormats,
                    isFirstAdRequest,
                    NoArgFunction { onAdLoaded() },
                    NoArgFunction { onAdFailedToLoad() },
                    adUnitInfo,
                    moloco,
                    AppUtils.clearBidIfSspMatches(selectedSsp, ssp.name),
                    listener,
                    useCache,
                    isBid,
                    1,
                ),
                SspReportTask(adUnitInfo, ssp, moloco, 1),
                PriceReportCallback(adUnitInfo, ssp, 1),
                bidPrice,
                if (moloco != null) {
                    // The item's fields are sent in this fixed order in place of the bid payload.
                    listOf(
                        moloco.source,
                        moloco.language,
                        moloco.region,
                        moloco.imageUrl,
                        moloco.clickUrl,
                        moloco.trackingUrl,
                    )
                } else selectedSsp.payload,
                AdManager.requestExtras(),
                AdSelector.getSspWeight(ssp.name, adUnitInfo),
                SspReportInvoker(ssp, moloco, 1),
                AdManager.prepareBid(
                    context,
                    ssp.name,
                    adUnitId,
                    floor,
                    loadLogId,
                ),
                adUnitInfo.refreshInterval,
                g_2.k(ssp.name, adUnitInfo),
                adUnitInfo.adUnitId
            )
            // Runs right after loadBannerAd returns; only non-bidding SSPs advance the load
            // frequency cap that loadFromSsps checks.
            if (ssp.isBidSupported().not()) {
                FreqCapHelper.updateLoadFreqCap(ssp.name, adUnitInfo)
            }
            // Counted per SSP and by cache use, whatever the load's outcome.
            AdStatsRecorder.recordSspRequest(adUnitInfo.adUnitId, ssp.name, useCache)
        } else {
            // In single-slot mode the next SSP is tried at once: attempt resets to 0 and retry
            // becomes this index plus one, so index 0 moves on to index 1.
            if (adUnitInfo.count == 1) {
                loadFromSsps(
                    context,
                    adFormats,
                    adUnitInfo,
                    adRequestId,
                    listener,
                    floor,
                    useCache,
                    isFirstAdRequest,
                    onAdLoaded,
                    onAdFailedToLoad,
                    0,
                    attempt + 1,
                    selectedSsp,
                    isBid,
                    AdError2.internalError,
                    totalRetries,
                )
            } else {
                // In parallel mode each SSP without an ad unit id counts one error for the
                // request.
                val adsError = AdError2.internalError
                ErrorCounters.incrementErrorCount(adRequestId)
                // Failure is reported once the count reaches min(retry, count); waterfall size 3
                // with count 2 needs two such errors. The counter is removed first so that it
                // restarts for the id.
                if (ErrorCounters.getErrorCount(adRequestId) == min(retry, adUnitInfo.count)) {
                    ErrorCounters.removeErrorCount(adRequestId)

                    retryAfterFailure(
                        adsError,
                        context,
                        adFormats,
                        adUnitInfo,
                        adRequestId,
                        listener,
                        floor,
                        useCache,
                        isFirstAdRequest,
                        onAdLoaded,
                        onAdFailedToLoad,
                        attempt,
                        retry,
                        bidPrice,
                        selectedSsp,
                        isBid,
                        loadLogId,
                        totalRetries,
                        null
                    )
                }
            }
        }
    }
}
