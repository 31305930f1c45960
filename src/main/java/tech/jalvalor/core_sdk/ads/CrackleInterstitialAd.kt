/*
 * Loads, caches and shows interstitial ads for one ad unit, and holds the companion-level steps
 * that pick SSPs for each request. An instance keeps at most one cached ad and a bid price set by
 * sfp or sendBidPrice. loadAd records request stats and hands off to FullScreenAdManager, passing
 * it loaders that call loadInterstitial. loadInterstitial wraps its arguments in callback objects
 * for AdCacheRegistry.checkFrequencyCap. selectAndLoad filters the shared sspMap, prefers bid
 * SSPs, otherwise loads ordered non-bid SSPs through loadFromSsp and ends in handleLoadFailure,
 * which tries the "13" entry with an in-house item and schedules retries; any kind other than 0 is
 * routed to CrackleAppOpenAd.
 */
package tech.jalvalor.core_sdk.ads

import app.functions.NoArgFunction
import ads.bridge.CacheAdInvoker
import ads.bridge.AdCacheCallback
import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import app.interstitial.AppUtils

import java.util.concurrent.atomic.AtomicBoolean

import app.remoteconfig.StackTraceFormatter

import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdSelector
import app.ads8.AdStatsRecorder
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.ErrorCounters
import app.ads8.FreqCapHelper
import app.ads8.FullScreenAdManager
import app.ads8.RemoteErrorLogger

import ads.bridge.AdLoadAction
import ads.bridge.AdLoadErrorHandler
import ads.bridge.AdLoadRetryTask
import ads.bridge.AdLoadSuccessHandler
import ads.bridge.InHouseRetryTask
import ads.bridge.InternalErrorCallback
import ads.bridge.PriceReportCallback
import ads.bridge.SspReportTask

import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig as AdStats
import tech.jalvalor.core_sdk.core.BidCache
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.core.UserAdUnitData
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Both constructors are kept for the host app, and onUrlReloaded also builds a throwaway instance.
 * The secondary constructor passes a null adUnitId straight to AdManager.getAdUnitInfo.
 */
class CrackleInterstitialAd @Keep constructor(
    internal val context: Context,
    adUnitId: String?
) {

    /**
     * The single ad this instance holds between load and show. Load callbacks set it, and showAd
     * and sendLossNotice clear it; while it is non-null, loadAd makes no new request.
     */
    private var cachedAd: CacheAd? = null

    /**
     * After sfp it equals the floor exactly; after sendBidPrice it is the bid plus 0.01. It stays
     * 0.0 if neither is called.
     */
    private var bidPrice: Double = 0.0

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the SDK is
     * initialized before adUnitInfo below calls AdManager.getAdUnitInfo.
     */
    init {
        CrackleSdk.initialize(context) { }
    }

    internal val adUnitInfo: AdRequestInfo = AdManager.getAdUnitInfo(AdFormat.Interstitial, adUnitId)

    private var listener: CrackleAdListener? = null

    /**
     * Set to true by sfp and to false by sendBidPrice; while true, loadAd skips the per-unit
     * request stats. The same AtomicBoolean object is passed to
     * FullScreenAdManager.loadFullScreenAd.
     */
    private val floorOnlyMode: AtomicBoolean = AtomicBoolean(true) // default to floor-only...

    // The names the reload (ShowAdAction) and show (AdDispatcher kind 3) callbacks read.
    internal val adListener: CrackleAdListener? get() = listener
    /**
     * floor and d both return bidPrice, b returns the same listener as adListener, and e reads and
     * writes cachedAd.
     */
    internal val floor: Double get() = bidPrice
    internal val d: Double get() = bidPrice
    internal val b: CrackleAdListener? get() = listener
    internal var e: CacheAd?
        get() = cachedAd
        set(value) { cachedAd = value }

    @Keep
    constructor(context: Context) : this(context, null)

    @Keep
    fun loadAd() {
        // An ad already cached is reported at once with its eCpm, and no request is made.
        if (cachedAd != null) {
            listener?.onAdLoaded(cachedAd!!.crackleAd.eCpm)
            return
        }
        val snapshot = bidPrice
        // Compared against the floor shared by every instance, plus the same 0.01 sendBidPrice
        // adds. After sfp(x), bidPrice is x and x + 0.01 never equals x, so this cannot trip.
        // After sendBidPrice(b) it compares the floor with b, and a match fails with noFill
        // without loading.
        if (floorPrice + 0.01 == snapshot) {
            listener?.onAdFailedToLoad(AdErrors.noFill)
            return
        }
        // Request stats are kept only after sendBidPrice, and the revenue removes the 0.01 that
        // call added: sendBidPrice(1.5) stores 1.51, and 1.50 is added here.
        val bidOnlyLoad = floorOnlyMode.get()
        if (!bidOnlyLoad) {
            try {
                val existing = AdManager.userData.adUnits.firstOrNull { it.adUnitId == adUnitInfo.adUnitId }
                if (existing != null) {
                    existing.requests = existing.requests + 1
                    existing.requestRevenue = existing.requestRevenue + (snapshot - 0.01)
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitInfo.adUnitId,
                            requests = 1,
                            requestRevenue = bidPrice - 0.01
                        )
                    )
                }
            } catch (error: Throwable) {
                // A failure in the stats update is logged, and the load below still runs.
                RemoteErrorLogger.saveErrorLog(
                    StackTraceFormatter.format(10, "\n", error),
                    "LOAD_AD_INT_MEDIATION_EXCEPTION"
                )
            }
        }
        // The request id is the current time in milliseconds, as a string.
        loadAndReturnAd(System.currentTimeMillis().toString())
        AdStatsRecorder.recordLaunchTime(adUnitInfo.adUnitId)
    }

    /**
     * Loads with no listener and isPrefetch false, then stores whatever comes back, which may be
     * null.
     */
    private fun loadAndCacheAd() {
        loadInterstitial(context, adUnitInfo, bidPrice = bidPrice, onAdLoaded = { ad -> cachedAd = ad })
    }

    /**
     * The first loader stores its result silently. The second loads with the listener and
     * isPrefetch true, and on success stores the ad and calls loadAndReturnAd again with the same
     * request id. The trailing lambda stores the ad that FullScreenAdManager hands back.
     */
    fun loadAndReturnAd(adRequestId: String) {
        FullScreenAdManager.loadFullScreenAd(
            bidPrice,
            adRequestId,
            floorOnlyMode,
            adUnitInfo,
            listener,
            ::loadAndCacheAd,
            { id -> loadInterstitial(context, adUnitInfo, id, listener, bidPrice, true, { ad -> cachedAd = ad; loadAndReturnAd(id) }) }
        ) { ad ->
            cachedAd = ad
        }
    }

    @Keep
    fun isReady(): Boolean {
        // Readiness is decided entirely by FullScreenAdManager from the cached ad, unit and price.
        return FullScreenAdManager.isAdAvailable(cachedAd, adUnitInfo, bidPrice)
    }

    @Keep
    fun sfp(floorPrice: Double) {
        // floorPrice is shared by every instance, so this call changes the noFill check in loadAd
        // for all of them. Only this instance's bidPrice changes.
        floorOnlyMode.set(true)
        CrackleInterstitialAd.floorPrice = floorPrice
        this.bidPrice = floorPrice
    }

    @Keep
    fun sendBidPrice(bidPrice: Double) {
        floorOnlyMode.set(false)
        // Example: sendBidPrice(2.0) stores 2.01. If the shared floor is also 2.0, loadAd sees 2.0
        // + 0.01 == 2.01 and fails with noFill.
        this.bidPrice = bidPrice + 0.01
    }

    @Keep
    fun sendWinNotice() {
        try {
            // Without a cached ad nothing is recorded. The ad stays cached afterwards, so it can
            // still be shown.
            val cached = cachedAd ?: return
            // The win is counted at the publisher eCPM that BidPriceCalculator derives from the
            // cached ad and bidPrice, not at bidPrice itself.
            val winCpm = BidPriceCalculator.getPublisherEcpm(cached, bidPrice)
            val existing = AdManager.userData.adUnits.firstOrNull { it.adUnitId == adUnitInfo.adUnitId }
            if (existing != null) {
                existing.winCount = existing.winCount + 1
                existing.winRevenue = existing.winRevenue + winCpm
            } else {
                AdManager.userData.adUnits.add(
                    UserAdUnitData(
                        adUnitInfo.adUnitId,
                        winCount = 1,
                        winRevenue = winCpm
                    )
                )
            }
        } catch (error: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "LOAD_AD_INT_WIN_NOTICE_EXCEPTION"
            )
        }
    }

    @Keep
    fun sendLossNotice(winBidPrice: Double) {
        // A winning price of 0.0 skips the stats, but the cached ad is still released below.
        if (winBidPrice != 0.0) {
            try {
                val existing = AdManager.userData.adUnits.firstOrNull { it.adUnitId == adUnitInfo.adUnitId }
                if (existing != null) {
                    existing.lossCount = existing.lossCount + 1
                    existing.lossRevenue = existing.lossRevenue + winBidPrice
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitInfo.adUnitId,
                            lossCount = 1,
                            lossRevenue = winBidPrice
                        )
                    )
                }
            } catch (error: Throwable) {
                RemoteErrorLogger.saveErrorLog(
                    StackTraceFormatter.format(10, "\n", error),
                    "LOAD_AD_INT_MEDIATION_LOSS_NOTICE_EXCEPTION"
                )
                // If the stats update throws, the method returns here, so the cached ad stays with
                // this instance.
                return
            }
        }
        // The lost ad goes back to the shared cache
        try {
            cachedAd?.let { ad ->
                val cacheAd = AdManager.cacheAd
                // The shared list object is the lock, so adding to it does not race other code
                // that also locks on AdManager.cacheAd.
                synchronized(cacheAd) {
                    cacheAd.add(ad)
                }
                cachedAd = null
            }
        } catch (error: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "LOAD_AD_INT_MEDIATION_LOSS_NOTICE_EXCEPTION"
            )
        }
    }

    @Keep
    fun setListener(listener: CrackleAdListener) {
        this.listener = listener
    }

    @Keep
    fun showAd(activity: Activity) {
        // FullScreenAdManager decides whether the cached ad can be shown. The lambda receives the
        // chosen SSP and cache entry and shows it with an attempt listener that has a new request
        // id, fresh AdStats, isPrefetch true, index 0 and list size 0.
        FullScreenAdManager.showFullScreenAd(
            activity,
            cachedAd,
            adUnitInfo,
            bidPrice,
            listener,
            ::loadAndCacheAd
        ) { ssp, cacheAd ->
            val now = System.currentTimeMillis()
            ssp.showInterstitialAd(
                activity,
                cacheAd.ad,
                InterstitialAttemptListener(
                    cacheAd.adUnitInfo, now.toString(), AdStats(), cacheAd.ssp, true, { _ -> },
                    now, activity, listener, bidPrice, 0, 0, false, cacheAd.ssp, 0, cacheAd.inHouseInfo
                ),
                CacheAdInvoker(cacheAd, 1),
                AdCacheCallback(cacheAd, 1)
            )
            // Cleared once showInterstitialAd returns, so an instance never shows the same entry
            // twice.
            cachedAd = null
        }
    }

    companion object {

        /**
         * The start value −0.02 makes the loadAd check compare against −0.01, which only
         * sendBidPrice(−0.02) would produce.
         */
        var floorPrice: Double = -0.02

        /**
         * Counts the onUrlReloaded calls that get past the 30-second check, and is compared
         * against AdManager.config.threshold.
         */
        private var reloadCount = 0

        /**
         * The in-progress flag given to checkFrequencyCap for kind 0; app open requests use
         * CrackleAppOpenAd.loadInProgress.
         */
        internal val loadInProgress = AtomicBoolean(false)

        /**
         * Holds the launch action while an ad may be showing. Every branch that runs the launch
         * directly resets it to a no-op, so only the branch that shows an ad leaves it set.
         */
        internal var pendingLaunchAction: Runnable = Runnable { }

        @Keep
        fun onUrlReloaded(activity: Activity, url: String, launchNewActivity: Runnable) {
            // Skip the ad while the recorded timestamp is less than 30 seconds old
            if (System.currentTimeMillis() - AdStatsRecorder.idCounter.get() < 30000L) {
                launchNewActivity.run()
                return
            }
            AdManager.reloadUrl = url
            // With a threshold of 3, calls 1 and 2 launch directly. From call 3 on, an ad is shown
            // if one is ready; otherwise a load starts and the launch runs at once.
            reloadCount++
            pendingLaunchAction = launchNewActivity
            // The placeholder has no ad unit id, no cached ad and bidPrice 0.0, so both isReady
            // and loadAd depend on FullScreenAdManager and the shared state.
            val placeholder = CrackleInterstitialAd(activity)
            if (reloadCount < AdManager.config.threshold) {
                launchNewActivity.run()
                pendingLaunchAction = Runnable { }
            } else if (placeholder.isReady()) {
                placeholder.showAd(activity)
            } else {
                placeholder.loadAd()
                launchNewActivity.run()
                pendingLaunchAction = Runnable { }
            }
        }

        internal fun loadInterstitial(
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String = System.currentTimeMillis().toString(),
            crackleListener: CrackleAdListener? = null,
            bidPrice: Double,
            isPrefetch: Boolean = false,
            onAdLoaded: (CacheAd?) -> Unit = {},
            inHouseAttempt: Int = 0,
            kind: Int = 0,
        ) {
            // Every load is gated by the frequency-cap check. Both callback objects carry all the
            // arguments so either outcome can carry on with the request.
            AdCacheRegistry.checkFrequencyCap(
                adUnitInfo,
                null,
                crackleListener,
                isPrefetch,
                if (kind == 0) loadInProgress else CrackleAppOpenAd.loadInProgress,
                InternalErrorCallback(context, adUnitInfo, adRequestId, crackleListener, bidPrice, onAdLoaded, inHouseAttempt, kind),
                AdLoadAction(context, adUnitInfo, adRequestId, crackleListener, bidPrice, isPrefetch, onAdLoaded, inHouseAttempt, kind)
            )
            // Recorded after checkFrequencyCap returns, whatever it decided.
            AdStatsRecorder.recordRequest(adUnitInfo.adUnitId)
        }

        /**
         * Runs one step of the waterfall. index is the position in the ordered non-bid list,
         * attempt counts waits for an eligible SSP, and inHouseAttempt counts retries scheduled by
         * handleLoadFailure.
         */
        internal fun selectAndLoad(
            context: Context,
            adRequestInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            bidPrice: Double,
            isPrefetch: Boolean,
            onAdLoaded: (CacheAd?) -> Unit,
            attempt: Int,
            index: Int,
            adStats: AdStats,
            inHouseStatus: Boolean,
            error: AdsError,
            inHouseAttempt: Int,
            kind: Int = 0
        ) {
            val synchronizedMap = AdManager.sspMap

            val availableSspMap =
                synchronized(synchronizedMap) {
                    // An SSP is eligible if the unit lists it, it is not key "13", it supports the
                    // format (interstitial for kind 0, app open otherwise) or bidding when
                    // inHouseStatus is set, its price rule allows max(bidPrice, adStats.price),
                    // and it is not frequency capped.
                    synchronizedMap.entries
                        .filter { adRequestInfo.sspIds.contains(it.key) && !it.key.equals("13") }
                        .filter { (if (kind == 0) it.value.isInterstitialSupported() else it.value.isAppOpenSupported()) || (inHouseStatus && it.value.isBidSupported()) }
                        .filter {
                            AdSelector.isPriceAllowed(adRequestInfo, it.key, maxOf(bidPrice, adStats.price))
                        }
                        .filter {
                            !FreqCapHelper.isFreqCapped(it.key, adRequestInfo)
                        }
                        .ifEmpty { null }
                } ?: if (attempt < 20) {
                    // With no eligible SSP, the step is retried every 200 ms while attempt is
                    // below 20, and then it fails through handleLoadFailure.
                    AdManager.handler.postDelayed(
                        AdLoadRetryTask(if (kind == 0) this else CrackleAppOpenAd.g, context, adRequestInfo, adRequestId, listener, bidPrice, isPrefetch, onAdLoaded, attempt, index, adStats, inHouseStatus, error, inHouseAttempt, kind),
                        200L
                    )
                    return
                } else {
                    handleLoadFailure(
                        error, context, adRequestInfo, adRequestId, listener, bidPrice,
                        isPrefetch, onAdLoaded, index, 0, 0.0, adStats, inHouseStatus, "", inHouseAttempt, null, kind
                    )
                    return
                }

            // prioritize bid ssp
            if (adRequestInfo.concurrency == 1 && adStats.name.isEmpty() && !inHouseStatus) {
                val sspBidList = availableSspMap
                    .filter { it.value.isBidSupported() }
                    .map { it.value }
                    .toCollection(ArrayList())

                if (sspBidList.isNotEmpty()) {
                    BidCache.fetchBids(
                        context,
                        BidPriceCalculator.sortSspSelection(sspBidList, adRequestInfo, "", adStats, bidPrice),
                        adRequestInfo,
                        isPrefetch,
                        AdLoadErrorHandler(context, adRequestInfo, adRequestId, listener, bidPrice, isPrefetch, onAdLoaded, attempt, index, adStats, inHouseAttempt, kind),
                        AdLoadSuccessHandler(context, adRequestInfo, adRequestId, listener, bidPrice, isPrefetch, onAdLoaded, attempt, index, error, inHouseAttempt, kind)
                    )
                    return
                }
            }

            val sspList = availableSspMap
                .filter { !it.value.isBidSupported() }
                .map { it.value }
                .toCollection(ArrayList())

            val orderedList = BidPriceCalculator.sortSspSelection(
                sspList, adRequestInfo, adRequestId, adStats, bidPrice
            )
            // Joins the names with no separator; the result is passed on to each SSP load and to
            // AdManager.requestMetadata.
            val sspNameList = orderedList.joinToString("") { it.ssp.name }

            if (index < orderedList.size) {
                // Loads a window of concurrency SSPs from index onward, each with its own floor
                // fp. Example: with 5 SSPs, index 4 and concurrency 2, only position 4 loads and
                // position 5 is skipped.
                for (i in index until index + adRequestInfo.concurrency) {
                    val sspPrice = orderedList.getOrNull(i) ?: continue
                    loadFromSsp(
                        sspPrice.ssp,
                        context,
                        adRequestInfo,
                        adRequestId,
                        listener,
                        bidPrice,
                        isPrefetch,
                        onAdLoaded,
                        i,
                        orderedList.size,
                        sspPrice.fp,
                        adStats,
                        inHouseStatus,
                        sspNameList,
                        inHouseAttempt,
                        null,
                        kind
                    )
                }
                return
            }

            // All ordered SSPs were tried; fall back to the SSP named by a valid bid
            if (AppUtils.isBidValid(adStats)) {
                val inHouseSsp = availableSspMap.firstOrNull { it.key == adStats.name }?.value
                if (inHouseSsp != null) {
                    loadFromSsp(
                        inHouseSsp,
                        context,
                        adRequestInfo,
                        adRequestId,
                        listener,
                        bidPrice,
                        isPrefetch,
                        onAdLoaded,
                        index,
                        orderedList.size,
                        adStats.price,
                        adStats,
                        inHouseStatus,
                        sspNameList,
                        inHouseAttempt,
                        null,
                        kind
                    )
                    return
                }
            }

            // Nothing is left to try, so the failure path runs with no list size and a 0.0 floor.
            handleLoadFailure(
                error,
                context,
                adRequestInfo,
                adRequestId,
                listener,
                bidPrice,
                isPrefetch,
                onAdLoaded,
                index,
                0,
                0.0,
                adStats,
                inHouseStatus,
                "",
                inHouseAttempt,
                null,
                kind
            )
        }

        /**
         * Requests one interstitial from one SSP. If the SSP has no request path and no in-house
         * item is given, the waterfall moves on instead.
         */
        internal fun loadFromSsp(
            sspInstance: SSP,
            context: Context,
            adRequestInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            bidPrice: Double,
            isPrefetch: Boolean,
            onAdLoaded: (CacheAd?) -> Unit,
            index: Int,
            sspListSize: Int,
            floorPrice: Double,
            adStats: AdStats,
            inHouseStatus: Boolean,
            sspNameList: String,
            inHouseAttempt: Int,
            inHouseAd: ItemDetails?,
            kind: Int = 0
        ) {
            // App open requests its own ad type with its own listener.
            if (kind != 0) return CrackleAppOpenAd.g.j(sspInstance, context, adRequestInfo, adRequestId, listener,
                bidPrice, isPrefetch, NoArgFunction { onAdLoaded(null) }, index, sspListSize, floorPrice, adStats, inHouseStatus,
                sspNameList, inHouseAttempt)
            val requestPath = AdSelector.getAdUnitIdForSsp(sspInstance.name, adRequestInfo)
            if (requestPath.isNotEmpty() || inHouseAd != null) {
                // An in-house item loads by its category instead of the SSP's ad unit path.
                val loadPath = inHouseAd?.category ?: requestPath
                val sspName = sspInstance.name
                val adStatsCopy =
                    AppUtils.clearBidIfSspMatches(adStats, sspInstance.name)
                val loadStartMs = System.currentTimeMillis()
                sspInstance.loadInterstitialAd(
                    context,
                    loadPath,
                    InterstitialAttemptListener(adRequestInfo, adRequestId, adStatsCopy, sspName, isPrefetch, onAdLoaded, loadStartMs, context, listener, bidPrice, index, sspListSize, inHouseStatus, sspNameList, inHouseAttempt, inHouseAd),
                    SspReportTask(adRequestInfo, sspInstance, inHouseAd, 0),
                    PriceReportCallback(adRequestInfo, sspInstance, 0),
                    floorPrice,
                    if (inHouseAd != null) {
                        // For an in-house item, its six fields are sent in this order as the
                        // payload.
                        listOf(
                            inHouseAd.source,
                            inHouseAd.language,
                            inHouseAd.region,
                            inHouseAd.imageUrl,
                            inHouseAd.clickUrl,
                            inHouseAd.trackingUrl
                        )
                    } else {
                        adStats.payload
                    },
                    AdManager.sdkParams(),
                    AdSelector.getSspWeight(sspInstance.name, adRequestInfo),
                    AdManager.requestMetadata(
                        context,
                        sspInstance.name,
                        requestPath,
                        bidPrice,
                        sspNameList
                    ),
                    adRequestInfo.extras,
                    adRequestInfo.adUnitId
                )

                // Only non-bid SSPs update the load frequency cap.
                if (!sspInstance.isBidSupported()) {
                    FreqCapHelper.updateLoadFreqCap(sspInstance.name, adRequestInfo)
                }
                AdStatsRecorder.recordSspRequest(adRequestInfo.adUnitId, sspInstance.name, isPrefetch)
            } else {
                // With concurrency 1, the next position is tried with the wait count reset to 0
                // and internalError as the error. kind is left at its default of 0, which matches,
                // because only kind 0 reaches this point.
                if (adRequestInfo.concurrency == 1) {
                    selectAndLoad(
                        context,
                        adRequestInfo,
                        adRequestId,
                        listener,
                        bidPrice,
                        isPrefetch,
                        onAdLoaded,
                        0,
                        index + 1,
                        adStats,
                        inHouseStatus,
                        AdErrors.internalError,
                        inHouseAttempt
                    )
                } else {
                    val error = AdErrors.internalError
                    ErrorCounters.incrementErrorCount(adRequestId)
                    // With parallel loads, errors are counted per request id, and the request
                    // fails only when the count reaches min(sspListSize, concurrency). For
                    // example, with 3 SSPs and concurrency 2 it fails on the second error.
                    if (ErrorCounters.getErrorCount(adRequestId) == minOf(sspListSize, adRequestInfo.concurrency)) {
                        ErrorCounters.removeErrorCount(adRequestId)
                        handleLoadFailure(error, context, adRequestInfo, adRequestId, listener, bidPrice, isPrefetch, onAdLoaded, index, sspListSize, floorPrice, adStats, inHouseStatus, sspNameList, inHouseAttempt, null)
                    }
                }
            }
        }

        /**
         * Ends a failed request for kind 0. An in-house item is picked only when the call carries
         * none, so a call that already has one goes straight to the retry and report steps.
         */
        internal fun handleLoadFailure(
            error: AdsError,
            context: Context,
            adRequestInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            bidPrice: Double,
            isPrefetch: Boolean,
            onAdLoaded: (CacheAd?) -> Unit,
            index: Int,
            sspListSize: Int,
            floorPrice: Double,
            adStats: AdStats,
            inHouseStatus: Boolean,
            sspNameList: String,
            inHouseAttempt: Int,
            inHouseAd: ItemDetails?,
            kind: Int = 0
        ) {
            // App open has no in-house fallback: it retries and reports through its own step.
            if (kind != 0) return CrackleAppOpenAd.g.i(error, context, adRequestInfo, adRequestId, listener, bidPrice,
                isPrefetch, inHouseAttempt)
            if (inHouseAd == null) {
                // The in-house item must clear the higher of the bid price and the unit floor.
                val dbInHouseAd = AdSelector.pickInHouseAd(adRequestInfo, maxOf(bidPrice, adRequestInfo.floor))
                if (dbInHouseAd != null) {
                    val sspMap = AdManager.sspMap
                    // If the map has no "13" entry, no in-house load is made and the retry step
                    // below runs.
                    synchronized(sspMap) { sspMap["13"] }?.let { inhouseSsp ->
                        loadFromSsp(
                            sspInstance = inhouseSsp,
                            context = context,
                            adRequestInfo = adRequestInfo,
                            adRequestId = adRequestId,
                            listener = listener,
                            bidPrice = bidPrice,
                            isPrefetch = isPrefetch,
                            onAdLoaded = onAdLoaded,
                            index = index,
                            sspListSize = sspListSize,
                            floorPrice = floorPrice,
                            adStats = adStats,
                            inHouseStatus = inHouseStatus,
                            sspNameList = sspNameList,
                            inHouseAttempt = inHouseAttempt,
                            inHouseAd = dbInHouseAd
                        )
                        return
                    }
                }
            }
            // At most two in-house retries are scheduled, and each delay comes from
            // AdManager.retryDelay(inHouseAttempt + 1).
            if (AdManager.canRetry(adRequestInfo) && inHouseAttempt < 2) {
                AdManager.handler.postDelayed(
                    InHouseRetryTask(context, adRequestInfo, adRequestId, listener, bidPrice, inHouseAttempt, 0),
                    AdManager.retryDelay(inHouseAttempt + 1)
                )
            }
            // The listener hears the failure only for loads flagged isPrefetch. A retry can be
            // scheduled and the failure reported in the same call.
            if (isPrefetch) {
                listener?.onAdFailedToLoad(error)
            }
        }
    }
}
