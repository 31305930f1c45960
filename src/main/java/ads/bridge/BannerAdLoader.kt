/*
 * Loads banner ads by picking eligible SSPs from the shared AdManager.sspMap, sending a banner
 * request to each chosen one, and handling the case where nothing can be loaded. loadBanner hands
 * the request to AdCacheRegistry along with callbacks. loadFromNetworks filters and sorts the
 * SSPs, runs a bid fetch first when needed, and calls loadFromSsp for each picked entry.
 * loadFromSsp either issues the network request or moves the offset forward and re-enters
 * loadFromNetworks. handleLoadFailure tries an in-house ad through SSP "13" before it reports
 * failure, schedules an auto-reload, and clears the shared isFirstCall flag.
 */
package ads.bridge

import android.content.Context
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdSelector
import app.ads8.AdStatsRecorder
import app.ads8.ErrorCounters
import app.ads8.FreqCapHelper
import app.ads8.BidPriceCalculator.sortSspSelection
import app.functions.NoArgFunction
import app.interstitial.AppUtils
import com.facebook.appevents.g_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.BidCache
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

object BannerAdLoader {

    fun loadFromNetworks(
        context: Context,
        adFormat: List<CrackleAdFormat>,
        adUnitInfo: AdRequestInfo,
        placementId: String,
        listener: CrackleAdViewAdListener?,
        bidFloor: Double,
        hasLoadCallback: Boolean,
        isFirstCall: AtomicBoolean,
        onSuccess: NoArgFunction,
        onFailure: NoArgFunction,
        attemptIndex: Int,
        maxAttempts: Int,
        adRequest:AdRequestConfig,
        isBidRequest: Boolean,
        extraTag: AdsError,
        adIndex: Int
    ) {
        // sspMap is shared, so every read of it in this object happens while synchronized on the
        // map itself.
        val sspMap = AdManager.sspMap
        // The filtered entries become null instead of an empty list, so the `?: run` branch below
        // handles "no eligible SSP" in the same way as a missing list.
        var loadableSspList = synchronized(sspMap) {
            // Keeps only keys listed in adUnitInfo.sspNames and drops "13", which is used only by
            // the in-house fallback in handleLoadFailure.
            sspMap.entries.filter {
                (it.key !in adUnitInfo.sspNames || it.key == "13").not()
            }.filter {
                // Only the first format is checked, so adFormat must not be empty. In a bid pass,
                // an SSP that supports bidding is kept even if it cannot serve that banner format.
                it.value.isBannerAdSupported(adFormat[0]) || (isBidRequest && it.value.isBidSupported())
            }.filter {
                // The price check uses the higher of the two floors. For example, bidFloor 0.4 and
                // a bid price of 0.9 gives 0.9.
                AdSelector.isPriceAllowed(adUnitInfo, it.key, max(bidFloor, adRequest.price))
            }.filter {
                !FreqCapHelper.isFreqCapped(it.key, adUnitInfo)
            }.ifEmpty { null }
        }
        loadableSspList?.let {
            // The bid fetch runs only on a first pass: one ad, no bidder name yet, not a bid
            // request. Its callback re-enters with isBidRequest true and the returned bid as
            // adRequest, so this branch is skipped the second time.
            if (adUnitInfo.adCount == 1 && adRequest.name.isEmpty() && isBidRequest.not())
            {
                val loadList = loadableSspList.filter { it.value.isBidSupported() }.map { it.value }.toMutableList()
                if (loadList .isNotEmpty()) {
                    // The fetched bid replaces adRequest in the recursive call. An
                    // AdLoadFailureInvoker built from the same arguments is also passed to
                    // fetchBids.
                    BidCache.fetchBids(context, sortSspSelection(ArrayList(loadList), adUnitInfo, "", adRequest, bidFloor), adUnitInfo, hasLoadCallback, AdLoadFailureInvoker(context, adFormat, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, isFirstCall, onSuccess, onFailure, attemptIndex, maxAttempts, adRequest, adIndex, 2), { bid -> loadFromNetworks(context, adFormat, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, isFirstCall, onSuccess, onFailure, attemptIndex, maxAttempts, bid, true, extraTag, adIndex) })
                    return@let
                }
            }
            // Waterfall candidates are the SSPs that do not bid, ordered by sortSspSelection.
            // extra joins their names with no separator.
            val sspList = loadableSspList.filter { it.value.isBidSupported().not() }.map { it.value }.toMutableList().let { sortSspSelection(ArrayList(it), adUnitInfo, placementId, adRequest, bidFloor) }
            val extra = sspList.joinToString("") { ssp -> ssp.ssp.name }

            // maxAttempts acts as a start offset into the sorted list. With 5 SSPs, maxAttempts 1
            // and adCount 2, indices 1 and 2 are loaded in parallel. Each request gets its index
            // as attemptIndex and the list size as maxAttempts.
            if (maxAttempts < sspList.size) {
                for (index in maxAttempts until (adUnitInfo.adCount + maxAttempts))
                {
                    // Indices past the end of the list are skipped, so fewer than adCount requests
                    // may start.
                    val entry = sspList.getOrNull(index) ?: continue
                    loadFromSsp(entry.ssp, context, adFormat, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, isFirstCall, onSuccess, onFailure, index, sspList.size, entry.fp, adRequest, isBidRequest, extra, adIndex)
                }
            }
            else if (AppUtils.isBidValid(adRequest))
            {
                // Once the waterfall offset is used up, a valid bid is loaded from the SSP named
                // in it, at the bid's own price.
                loadableSspList.find { it.key == adRequest.name }?.value?.let { bidSsp ->
                    loadFromSsp(bidSsp, context, adFormat, adUnitInfo, placementId,
                        listener, bidFloor, hasLoadCallback, isFirstCall, onSuccess, onFailure, maxAttempts, sspList.size, adRequest.price, adRequest,
                        isBidRequest, extra, adIndex)
                }
            }
            else
            {
                // No waterfall entry and no valid bid are left, so the failure is reported with
                // the caller's extraTag.
                handleLoadFailure(extraTag,context,adFormat, adUnitInfo, placementId, listener,bidFloor,hasLoadCallback, isFirstCall, onSuccess, onFailure, maxAttempts, 0, 0.0, adRequest, isBidRequest,"", adIndex)
            }
        } ?: run {
            // When no SSP is eligible, the same arguments are reposted through AdLoadTask after
            // 200 ms while attemptIndex is below 20. At 20 or above, the failure path runs.
            if (attemptIndex < 20)
            {
                AdManager.mainHandler.postDelayed(AdLoadTask(this,context, adFormat, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, isFirstCall, { onSuccess() }, { onFailure() }, attemptIndex, maxAttempts, adRequest, isBidRequest, extraTag, adIndex, 2), 200)
            }
            else {
                handleLoadFailure(extraTag,context,adFormat, adUnitInfo, placementId, listener,bidFloor,hasLoadCallback, isFirstCall, onSuccess, onFailure, maxAttempts, 0, 0.0, adRequest, isBidRequest,"", adIndex)
            }
        }
    }

    fun loadFromSsp(
        ssp: SSP,
        context: Context,
        adFormat: List<CrackleAdFormat>,
        adUnitInfo: AdRequestInfo,
        placementId: String,
        listener: CrackleAdViewAdListener?,
        bidFloor: Double,
        hasLoadCallback: Boolean,
        isFirstCall: AtomicBoolean,
        onSuccess: NoArgFunction,
        onFailure: NoArgFunction,
        attemptIndex: Int,
        maxAttempts: Int,
        price: Double,
        adRequest:AdRequestConfig,
        isBidRequest: Boolean,
        payload: String,
        adIndex: Int,
        item: ItemDetails? = null
    ) {
        // An empty result means this SSP has no ad unit configured for the request.
        val adUnitIds = AdSelector.getAdUnitIdForSsp(ssp.name, adUnitInfo)

        // An in-house item can be loaded even without configured ad unit ids, because its category
        // is used as the id.
        if (adUnitIds.isNotEmpty() || item != null) {
            val adUnitId = item?.category ?: adUnitIds
            // The caller's format objects are reused only on the first call of an ad unit with
            // reuseAds set. Otherwise Banner2, LargeBanner and AdaptiveBanner are rebuilt as new
            // instances; adaptive banners keep their width and placement.
            val formats = if (isFirstCall.get() && adUnitInfo.reuseAds)
                adFormat
            else
                adFormat.map {
                    when (it) {
                        is CrackleAdFormat.Banner2 -> CrackleAdFormat.Banner2()
                        is CrackleAdFormat.LargeBanner -> CrackleAdFormat.LargeBanner()
                        is CrackleAdFormat.AdaptiveBanner -> CrackleAdFormat.AdaptiveBanner(it.width, it.placement)
                        else -> it
                    }
                }

            val finalPayload = AppUtils.clearBidIfSspMatches(adRequest, ssp.name)
            val requestTime = System.currentTimeMillis()
            ssp.loadBannerAd(
                context,
                adUnitId,
                formats,
                CrackleAdViewRetryListener(bidFloor, attemptIndex, maxAttempts, adIndex, requestTime, context, placementId, ssp.name, payload, adFormat, isFirstCall, onSuccess, onFailure, adUnitInfo, item, finalPayload,
                    listener, hasLoadCallback, isBidRequest, 2
                ),
                SspReportTask(adUnitInfo, ssp, item, 2),
                PriceReportCallback(adUnitInfo, ssp, 2),
                price,
                item?.run { listOf(source, language, region, imageUrl, clickUrl, trackingUrl) } ?: adRequest.payload,
                AdManager.sessionInfo(),
                AdSelector.getSspWeight(ssp.name, adUnitInfo),
                SspReportInvoker(ssp, item, 2),
                AdManager.buildLoadParams(context, ssp.name, adUnitIds, bidFloor, payload),
                adUnitInfo.extras,
                g_2.k(ssp.name, adUnitInfo),
                adUnitInfo.adUnitId
            )
            // The load frequency cap is counted only for SSPs that do not bid, which matches the
            // bidding SSPs being kept out of the waterfall.
            if (ssp.isBidSupported().not()) {
                FreqCapHelper.updateLoadFreqCap(ssp.name, adUnitInfo)
            }
            AdStatsRecorder.recordSspRequest(adUnitInfo.adUnitId, ssp.name, hasLoadCallback)
        } else {
            if (adUnitInfo.adCount == 1) {
                // With a single ad, the next waterfall slot is tried. attemptIndex + 1 becomes the
                // new offset (maxAttempts) and the retry counter is reset to 0.
                loadFromNetworks(context, adFormat, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, isFirstCall, onSuccess, onFailure, 0, attemptIndex + 1, adRequest, isBidRequest, AdError2.internalError, adIndex)
            } else {
                // the failure is reported once every parallel request of this ad request has failed
                ErrorCounters.incrementErrorCount(placementId)
                // The target is the number of parallel requests actually expected. For example,
                // maxAttempts 3 and adCount 2 triggers the failure on the 2nd error.
                if (ErrorCounters.getErrorCount(placementId) == min(maxAttempts, adUnitInfo.adCount)) {
                    // The counter is removed before the failure is reported, so the next request
                    // for this placement starts counting from zero.
                    ErrorCounters.removeErrorCount(placementId)
                    handleLoadFailure(AdError2.internalError, context, adFormat, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, isFirstCall, onSuccess, onFailure, attemptIndex, maxAttempts, price, adRequest, isBidRequest, payload, adIndex)
                }
            }
        }
    }

    fun loadBanner(
        context: Context,
        adFormat: List<CrackleAdFormat>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        listener: CrackleAdViewAdListener?,
        bidFloor: Double,
        hasLoadCallback: Boolean = false,
        isFirstAdRequest: AtomicBoolean = AtomicBoolean(false),
        onAdLoaded: NoArgFunction = NoArgFunction {  },
        onAdFailedToLoad: NoArgFunction = NoArgFunction {  },
        attemptIndex: Int = 0
    ) {
        // AdCacheRegistry decides which of the two callbacks runs. Both are built from the same
        // request arguments.
        AdCacheRegistry.loadAd(
            adUnitInfo,
            listener,
            cacheKey = null,
            hasLoadCallback = hasLoadCallback,
            CrackleRelativeAdView.adUnitType,
            DeferredLoadTask(
                context,
                adFormat,
                adUnitInfo,
                adRequestId,
                listener,
                bidFloor,
                onAdLoaded,
                onAdFailedToLoad,
                attemptIndex,
                2
            )::invoke,
            AdLoadInvoker(
                context, adFormat, adUnitInfo, adRequestId, listener, bidFloor, hasLoadCallback, isFirstAdRequest, onAdLoaded, onAdFailedToLoad, attemptIndex, 2
            )::invoke
        )
        // The request is counted as soon as it is handed off, whatever its outcome.
        AdStatsRecorder.recordRequest(adUnitInfo.adUnitId)
    }

    fun handleLoadFailure(
        exception: AdsError,
        context: Context,
        adFormat: List<CrackleAdFormat>,
        adUnitInfo: AdRequestInfo,
        placementId: String,
        listener: CrackleAdViewAdListener?,
        bidFloor: Double,
        hasLoadCallback: Boolean,
        isFirstCall: AtomicBoolean,
        onSuccess: NoArgFunction,
        onFailure: NoArgFunction,
        attemptIndex: Int,
        maxAttempts: Int,
        price: Double,
        adRequest:AdRequestConfig,
        isBidRequest: Boolean,
        payload: String,
        adIndex: Int,
        item: ItemDetails? = null
    ) {
        // The in-house fallback is tried only when no item is given. A call that already carries
        // an in-house item goes straight to reporting.
        if (item == null) {
            // fall back to an in-house ad served through SSP "13"
            val inhouse = AdSelector.pickInHouseAd(adUnitInfo, max(bidFloor, adUnitInfo.minBidFloor))
            if (inhouse != null) {
                val inhouseSsp = AdManager.sspMap.let { synchronized(it) { it["13"] } }

                if (inhouseSsp != null) {
                    loadFromSsp(inhouseSsp,  context, adFormat, adUnitInfo, placementId, listener, bidFloor, hasLoadCallback, isFirstCall, onSuccess,
                        onFailure, attemptIndex, maxAttempts, price,adRequest, isBidRequest, payload, adIndex, inhouse)
                    // A started in-house load replaces the failure, so onFailure, the reload and
                    // the listener below are all skipped.
                    return
                }
            }
        }

        // Only the primary slot (adIndex 0) calls onFailure. It does so when this is not the first
        // call, or when no cache key is set.
        if (adIndex == 0 && (isFirstCall.get().not() || CrackleSspManager.cacheKey.isEmpty())) {
            onFailure()
        }

        // Auto-reload is scheduled only for adIndex 0 and 1. The delay grows with adIndex + 1.
        if (AdManager.shouldAutoReload(adUnitInfo) && adIndex < 2) {
            AdManager.mainHandler.postDelayed(AdViewLoadRunnable(context, adFormat, adUnitInfo, placementId, listener, bidFloor, adIndex, 2), AdManager.retryDelay(adIndex + 1))
        }
        // This reads isFirstCall before it is cleared below. For example, a first call with a
        // non-empty cache key skips onFailure above but still notifies the listener.
        if (hasLoadCallback && (isFirstCall.get() || CrackleSspManager.cacheKey.isEmpty()) && listener != null) {
            listener.onAdFailedToLoad(exception)
        }
        // Clearing the flag makes later failures of this request take the "not first call"
        // branches above.
        isFirstCall.set(false)
    }
}
