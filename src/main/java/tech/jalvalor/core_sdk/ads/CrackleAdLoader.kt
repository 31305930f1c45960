/*
 * Loads ads for one ad unit, either native ads alone or native ads together with banner-style ad
 * views, and records bidding outcomes for that unit in AdManager.userAdData. The Builder collects
 * callbacks, sizes and a listener, initializes the SDK and creates the loader. loadAd picks a
 * format and a load lambda, and requestAd runs the floor-price check, records request stats and
 * invokes the lambda. loadNativeAd and loadUnifiedAd either take a matching ad out of the shared
 * cache, hold it in cachedAd and launch a completion coroutine, or start a waterfall request.
 * sendBidPrice and sfp set bidPrice before a load; sendWinNotice and sendLossNotice record the
 * result afterwards, and a loss puts the held ad back into the shared cache.
 */
package tech.jalvalor.core_sdk.ads

import app.ads.callbacks.CallbackDispatcher
import app.ads.nativead.LoadAdLambda
import app.dispatch3.SdkInitTask
import app.remoteconfig.StackTraceFormatter
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.ActivityAdViewRegistry
import app.ads8.AdUnitValidator
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger

import android.content.Context

import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.R
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdError
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.UserAdUnitData
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

import callback.AdCallback

import ads.bridge.AdLoaderInvoker
import ads.bridge.AdLoaderSuspendFunction
import ads.bridge.AdWaterfallLoader
import ads.bridge.IndexComparator
import ads.bridge.LoaderStopAction
import ads.bridge.NativeAdMediationCoroutine
import ads.bridge.SwitchableLoaderInvoker

/**
 * Which callbacks are non-null decides the branch loadAd takes; the Builder always supplies
 * nativeCallback.
 */
class CrackleAdLoader internal constructor(
    private val context: Context,
    internal val adSizes: ArrayList<AdFormat>,
    internal val adUnitId: String,
    private val nativeCallback: ((Any?) -> Unit)?,
    private val adViewCallback: ((Any?) -> Unit)?,
    private val listener: CrackleAdViewAdListener?
) {
    /**
     * The ad this loader holds after taking it from AdManager.cacheAd; destroyCurrentAd releases
     * it and sendLossNotice puts it back into the shared cache.
     */
    private var cachedAd: CacheAd? = null
    /**
     * The same AtomicBoolean object is handed to the waterfall loader as switchMediationEnabled,
     * so both see one flag.
     */
    private val mediationEnabled = AtomicBoolean(true)
    /**
     * Is 0.0 until sendBidPrice or sfp runs; it holds the bid plus 0.01 or the raw floor, and it
     * serves as the floor for cache lookups and waterfall requests.
     */
    private var bidPrice: Double = 0.0
    private var adView: CrackleAdView? = null
    /**
     * Kept so that a pending refresh can be removed before a new one is posted and when the loader
     * is destroyed.
     */
    internal var refreshTask: AdCallback? = null
    /**
     * Starts true, turns false on sendBidPrice and true again on sfp; while false, requestAd
     * counts requests and their revenue.
     */
    private val useFloorPrice = AtomicBoolean(true)

    // The names the completion steps (AdLoaderSuspendFunction, NativeAdMediationCoroutine) read.
    internal val a: Context get() = context
    internal val f: CrackleAdViewAdListener? get() = listener
    internal val h_3: Double get() = bidPrice
    /**
     * Unlike its neighbours this accessor is writable, so other classes can attach the
     * CrackleAdView whose cached ad destroyCurrentAd releases.
     */
    internal var j: CrackleAdView?
        get() = adView
        set(value) { adView = value }
    internal val k: AtomicBoolean get() = mediationEnabled
    internal val l: AtomicBoolean get() = useFloorPrice

    /**
     * Cancels the pending refresh, unregisters the loader and releases the held ad; refreshTask
     * still points at the removed callback afterwards.
     */
    @Keep
    fun destroy() {
        refreshTask?.let { AdManager.mainHandler.removeCallbacks(it) }
        ActivityAdViewRegistry.removeActivityAdView(this)
        destroyCurrentAd()
    }


    /**
     * Shared entry for both branches of loadAd; on no fill the listener is told and nothing is
     * registered or requested.
     */
    private fun requestAd(adFormat: AdFormat, loadAd: (Any?) -> Any?) {
        // Report no fill when the bid price equals the last floor price
        if ((lastFloorPrice + 0.01) == bidPrice) {
            listener?.onAdFailedToLoad(AdError.noFill)
            return
        }

        // Register the AdView for activity lifecycle tracking
        ActivityAdViewRegistry.addActivityAdView(this)

        // Build initial request parameters
        val requestInfo = AdManager.buildRequestInfo(adFormat, adUnitId)

        // Record request stats while bidding
        if (useFloorPrice.get().not()) {
            try {
                val existingData =
                    AdManager.userAdData.adUnits.find { it.adUnitId == requestInfo.adUnitId }
                if (existingData != null) {
                    // After sendBidPrice(1.5) bidPrice is 1.51, so requestRevenue grows by the bid
                    // as sent, 1.5, and requests by one.
                    existingData.requests++
                    existingData.requestRevenue += bidPrice - 0.01
                } else {
                    AdManager.userAdData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = requestInfo.adUnitId,
                            requests = 1,
                            requestRevenue = bidPrice - 0.01
                        )
                    )
                }
            } catch (e: Throwable) {
                // A failure while recording stats is only logged; the ad request below still runs.
                RemoteErrorLogger.saveErrorLog(
                    StackTraceFormatter.format(10, "\n", e),
                    124,
                    "LOAD_AD_ADL_MEDIATION_EXCEPTION",
                    null, null, null, null, null
                )
            }
        }

        // Execute ad request
        loadAd.invoke(requestInfo)
        // The launch time is recorded right after the load lambda returns, for the unit taken from
        // the built request info.
        AdStatsRecorder.recordLaunchTime(requestInfo.adUnitId)
    }


    /**
     * Prefers a cached ad that findCachedAd matches to the request and current bidPrice; only when
     * none matches does it start a single-ad waterfall request.
     */
    internal fun loadNativeAd(
        callback: (Any?) -> Unit,
        adRequestInfo: AdRequestInfo,
        adUnitId: String
    ) {
        try {
            // Find a matching cached ad
            val cacheAd = AdCacheRegistry.findCachedAd(adRequestInfo, bidPrice)
            if (cacheAd != null) {
                // For a blocked unit the method ends here, leaving the held ad in place and
                // sending no request.
                if (AdUnitValidator.isBlocked(adUnitId)) return

                // Release the previously held ad
                destroyCurrentAd()

                // Use the cached ad
                cachedAd = cacheAd
                // Taken out of the shared list under its lock, the same lock sendLossNotice uses
                // when it puts an ad back.
                synchronized(AdManager.cacheAd) { AdManager.cacheAd.remove(cacheAd) }
                AdCacheRegistry.register(cacheAd.adUnitInfo)

                // Start mediation flow
                ProcessLifecycleOwner.get().lifecycleScope.launch(
                    Dispatchers.Main,
                    block = NativeAdMediationCoroutine(this, cacheAd, callback, adRequestInfo)
                )

                // Request another ad to preload next time
                if (AdManager.isPreloadAllowed(adRequestInfo)) {
                    // A preload after a cache hit uses the same floor but passes no loader or stop
                    // callbacks and does not enable refresh.
                    AdWaterfallLoader.requestSingleAd(
                        context = context,
                        adRequestInfo = adRequestInfo,
                        adUnitId = adUnitId,
                        listener = listener,
                        floorPrice = bidPrice
                    )
                }
                return
            }

            // On a cache miss the waterfall gets refresh enabled plus a loader invoker and a stop
            // action bound to this loader.
            AdWaterfallLoader.requestSingleAd(
                context = context,
                adRequestInfo = adRequestInfo,
                adUnitId = adUnitId,
                listener = listener,
                floorPrice = bidPrice,
                refreshAdEnabled = true,
                functionLoaderFunction = SwitchableLoaderInvoker(this, callback, adRequestInfo, adUnitId, 0),
                stopLoadFunction = LoaderStopAction(this, 1)
            )
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "LOAD_NATIVE_AD_EXCEPTION",
                null, null, null, null, null
            )
        }
    }

    /**
     * Like loadNativeAd, but the cache lookup is limited to the Unified format, the waterfall
     * covers every entry of adSizes, and mediationEnabled is shared with it.
     */
    internal fun loadUnifiedAd(
        callback: (Any?) -> Unit,
        unifiedCallback: (Any?) -> Unit,
        adRequestInfo: AdRequestInfo,
        adUnitId: String
    ) {
        try {
            // Find a matching cached ad
            val cacheAd = AdCacheRegistry.findCachedAd(adRequestInfo, bidPrice, AdFormat.Unified())
            if (cacheAd != null) {
                if (AdUnitValidator.isBlocked(adUnitId)) return

                // Release the previously held ad
                destroyCurrentAd()

                // Use the cached ad
                cachedAd = cacheAd
                synchronized(AdManager.cacheAd) { AdManager.cacheAd.remove(cacheAd) }
                AdCacheRegistry.register(cacheAd.adUnitInfo)

                // Start mediation flow
                ProcessLifecycleOwner.get().lifecycleScope.launch(
                    Dispatchers.Main,
                    block = { AdLoaderSuspendFunction(this@CrackleAdLoader, cacheAd, callback, adRequestInfo, unifiedCallback).run() }
                )

                // Request another ad to preload next time
                if (AdManager.isPreloadAllowed(adRequestInfo)) {
                    // The preload here requests all configured sizes at the current floor.
                    AdWaterfallLoader.requestAds(
                        context = context,
                        adSizes = adSizes,
                        adRequestInfo = adRequestInfo,
                        adUnitId = adUnitId,
                        listener = listener,
                        floorPrice = bidPrice
                    )
                }
                return
            }

            // No cached ad: request a new one
            AdWaterfallLoader.requestAds(
                context = context,
                adSizes = adSizes,
                adRequestInfo = adRequestInfo,
                adUnitId = adUnitId,
                listener = listener,
                floorPrice = bidPrice,
                refreshAdEnabled = true,
                switchMediationEnabled = mediationEnabled,
                functionLoaderFunction = AdLoaderInvoker(this, callback, unifiedCallback, adRequestInfo, adUnitId),
                stopLoadFunction = LoaderStopAction(this, 0),
            )
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "LOAD_UNIFIED_AD_EXCEPTION",
                null, null, null, null, null
            )
        }
    }

    /**
     * Native ads go back to the handler registered in sspMap under the ad's ssp key; any other ad
     * type is released through the attached adView, which may be null.
     */
    private fun destroyCurrentAd() {
        try {
            cachedAd?.let { cached ->
                // Destroy previous ad instance to avoid memory leak
                when (cached.ad) {
                    is CrackleNativeAd ->
                        synchronized(AdManager.sspMap) { AdManager.sspMap[cached.ssp] }
                            ?.destroyNativeAd(cached.ad as CrackleNativeAd)

                    else -> adView?.destroyCachedAd()
                }
                // Cleared only after the release succeeds; if it throws, cachedAd stays set and
                // the error is logged.
                cachedAd = null
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "DESTROY_AD_LOADER_EXCEPTION",
                null, null, null, null, null
            )
        }
    }

    /**
     * Posts one delayed AdCallback on the main handler. It does nothing when the registry reports
     * this loader or when the built request has a refresh interval of zero.
     */
    internal fun scheduleRefresh() {
        try {
            // Stop if AdView is attached to an activity
            if (ActivityAdViewRegistry.isActivityAdView(this)) return

            // Prepare request info to determine refresh interval
            val adFormat = adSizes.firstOrNull() ?: AdFormat.Native
            val requestInfo = AdManager.buildRequestInfo(adFormat, adUnitId)
            if (requestInfo.refreshSeconds == 0) return

            // Remove previous refresh task if any
            refreshTask?.let { AdManager.mainHandler.removeCallbacks(it) }

            // refreshSeconds 30 gives 30000 ms; the Long literal keeps the product from
            // overflowing Int.
            val refreshIntervalMillis = requestInfo.refreshSeconds * 1000L
            // The new task replaces the reference, so destroy can cancel only the most recent
            // post.
            refreshTask = AdCallback(this, 1)
            AdManager.mainHandler.postDelayed(refreshTask!!, refreshIntervalMillis)
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "AD_LOADER_REFRESH_AD_EXCEPTION",
                null, null, null, null, null
            )
        }
    }

    /**
     * Errors from either branch are logged rather than thrown to the caller.
     */
    @Keep
    fun loadAd() {
        try {
            when {
                // adSizes[0] is present here because forCrackleAdView rejects an empty size list,
                // and after sorting it is the first entry of the earliest batch.
                nativeCallback != null && adViewCallback != null -> requestAd(
                    adSizes[0],
                    LoadAdLambda(this, nativeCallback, adViewCallback, 1)
                )

                // Native only: requests the Native format without looking at adSizes.
                nativeCallback != null -> {
                    requestAd(
                        AdFormat.Native,
                        CallbackDispatcher(4, this, nativeCallback)
                    )
                }
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "LOAD_AD_LOADER_EXCEPTION",
                null, null, null, null, null
            )
        }
    }

    /**
     * Switches to bidding mode; sendBidPrice(1.5) stores 1.51, and requestAd later subtracts the
     * 0.01 again when counting revenue.
     */
    @Keep
    fun sendBidPrice(bidPrice: Double) {
        useFloorPrice.set(false)
        this.bidPrice = bidPrice + 0.01
    }

    /**
     * A zero winning price skips the stats, but the held ad is still returned to the shared cache.
     */
    @Keep
    fun sendLossNotice(winBidPrice: Double) {
        try {
            // Track loss stats
            if (winBidPrice != 0.0) {
                try {
                    // Prepare base request info to identify ad unit
                    val adFormat = adSizes.firstOrNull() ?: AdFormat.Native
                    val requestInfo = AdManager.buildRequestInfo(adFormat, adUnitId)
                    val existingData =
                        AdManager.userAdData.adUnits.find { it.adUnitId == requestInfo.adUnitId }
                    if (existingData != null) {
                        existingData.lossCount++
                        existingData.lossRevenue += winBidPrice
                    } else {
                        AdManager.userAdData.adUnits.add(
                            UserAdUnitData(
                                adUnitId = requestInfo.adUnitId,
                                lossCount = 1,
                                lossRevenue = winBidPrice
                            )
                        )
                    }
                } catch (e: Throwable) {
                    RemoteErrorLogger.saveErrorLog(
                        StackTraceFormatter.format(10, "\n", e),
                        124,
                        "LOAD_AD_ADL_LOSS_NOTICE_EXCEPTION",
                        null, null, null, null, null
                    )
                    // A stats failure ends the method here, so the ad stays held in cachedAd
                    // instead of going back to the cache.
                    return
                }
            }

            // Returned to the shared cache so another load can reuse it, and dropped here so
            // destroyCurrentAd will not release it.
            cachedAd?.let { synchronized(AdManager.cacheAd) { AdManager.cacheAd.add(it) } }
            cachedAd = null
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "LOAD_AD_ADL_LOSS_NOTICE_EXCEPTION",
                null, null, null, null, null
            )
        }
    }

    /**
     * Does nothing unless a cached ad is held; the held ad is kept afterwards.
     */
    @Keep
    fun sendWinNotice() {
        val cacheAd = cachedAd
        if (cacheAd != null) {
            try {
                // The revenue credited is the publisher eCPM that BidPriceCalculator derives from
                // the held ad and the current bidPrice, not the raw bid.
                val ecpm = cacheAd.let { BidPriceCalculator.getPublisherEcpm(it, bidPrice) }
                val adFormat = adSizes.firstOrNull() ?: AdFormat.Native
                val requestInfo = AdManager.buildRequestInfo(adFormat, adUnitId)
                val existingData =
                    AdManager.userAdData.adUnits.find { it.adUnitId == requestInfo.adUnitId }
                if (existingData != null) {
                    existingData.winCount++
                    existingData.winRevenue += ecpm
                } else {
                    AdManager.userAdData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = requestInfo.adUnitId,
                            winCount = 1,
                            winRevenue = ecpm
                        )
                    )
                }
            } catch (e: Throwable) {
                RemoteErrorLogger.saveErrorLog(
                    StackTraceFormatter.format(10, "\n", e),
                    124,
                    "LOAD_AD_ADL_WIN_NOTICE_EXCEPTION",
                    null, null, null, null, null
                )
            }
        }
    }

    @Keep
    fun sfp(floorPrice: Double) {
        // lastFloorPrice is shared by every loader, so this floor affects the no-fill check in all
        // of them.
        useFloorPrice.set(true)
        lastFloorPrice = floorPrice
        // The floor price is stored as given, without the 0.01 added to bids. After sfp(2.0) the
        // no-fill check compares 2.01 with 2.0.
        this.bidPrice = floorPrice
    }

    companion object {
        private val initialized = AtomicBoolean()
        private val refreshing = AtomicBoolean()
        /**
         * With the initial value, a fresh loader compares -0.01 with a bidPrice of 0.0, so no fill
         * is not reported before any floor is set.
         */
        private var lastFloorPrice = -0.02
    }


    /**
     * Collects configuration and hands it to the loader on build; forNativeAd must be called first
     * or build throws.
     */
    class Builder @Keep constructor(private val context: Context, private val adUnitId: String) {
        private val adSizes = ArrayList<AdFormat>()
        private var nativeCallback: ((Any?) -> Unit)? = null
        private var adViewCallback: ((Any?) -> Unit)? = null
        private var listener: CrackleAdViewAdListener? = null

        /**
         * Delegates with an empty ad unit id.
         */
        @Keep
        constructor(context: Context) : this(context, "")

        @Keep
        fun build(): CrackleAdLoader {
            // The SDK is initialized before validation, so this runs even when build then throws.
            CrackleSdk.initialize(context, SdkInitTask(16))

            // Native ads are required; the ad view callback alone is not enough.
            if (nativeCallback == null) {
                throw IllegalArgumentException(
                    context.resources.getString(R.string.please_add_a_view_to_the_matchBids)
                        .toString()
                )
            }

            // The Builder's own adSizes list is passed, not a copy, so sizes added later through
            // this Builder also appear in the loader.
            return CrackleAdLoader(
                context = context,
                adSizes = adSizes,
                adUnitId = adUnitId,
                nativeCallback = nativeCallback,
                adViewCallback = adViewCallback,
                listener = listener
            )
        }

        /**
         * Maps each public AdSize to an internal format, sorts the batch and appends it. Calling
         * it again appends another sorted batch and replaces the callback.
         */
        @Keep
        fun forCrackleAdView(callback: (Any?) -> Unit, vararg adSizes: AdSize) =
            apply {
                if (adSizes.isEmpty()) {
                    throw IllegalArgumentException(
                        context.resources.getString(R.string.at_least_one_ad_size_required)
                            .toString()
                    )
                }
                adViewCallback = callback
                val sizeList = adSizes.map {
                    when (it) {
                        AdSize.BANNER -> AdFormat.Unified()
                        is AdSize.BANNER.CollapsibleBanner -> AdFormat.Unified(it.position)
                        is AdSize.CUSTOM -> {
                            when {
                                // Custom sizes that match a standard slot reuse its format: 320x50
                                // is a plain Unified banner, 320x90 or 320x100 is large, 300x250
                                // is RU and 728x90 is LeU; any other size keeps its width and
                                // height in CU.
                                it.width == 320 && it.height == 50 -> AdFormat.Unified()

                                it.width == 320 && (it.height == 90
                                        || it.height == 100) -> AdFormat.LU()

                                it.width == 300 && it.height == 250 -> AdFormat.RU
                                it.width == 728 && it.height == 90 -> AdFormat.LeU
                                else -> AdFormat.CU(it.width, it.height)
                            }
                        }

                        is AdSize.ADAPTIVE ->
                            AdFormat.AU(it.width)

                        is AdSize.ADAPTIVE.CollapsibleAdaptive ->
                            AdFormat.AU(it.width, it.position)

                        AdSize.LEADERBOARD -> AdFormat.LeU
                        AdSize.RECTANGLE -> AdFormat.RU
                        is AdSize.LARGE.CollapsibleLargeBanner ->
                            AdFormat.LU(it.position)

                        AdSize.LARGE -> AdFormat.LU()
                    }
                }

                // Only the new batch is sorted with IndexComparator over the LeU, AU and CU
                // labels; earlier entries keep their place, and the first entry becomes the format
                // loadAd requests.
                this.adSizes.addAll(
                    sizeList.sortedWith(
                        IndexComparator(
                            listOf(
                                AdFormat.LeU.label,
                                AdFormat.AU(0).label,
                                AdFormat.CU(0, 0).label
                            ),
                            0
                        )
                    )
                )
            }

        /**
         * Stores the callback that build requires; without an ad view callback, loadAd requests
         * the Native format.
         */
        @Keep
        fun forNativeAd(callback: (Any?) -> Unit) = apply {
            nativeCallback =
                callback
        }


        /**
         * This listener receives the no-fill failure from requestAd and is passed to every
         * waterfall request.
         */
        @Keep
        fun withCrackleListener(crackleAdViewAdListener: CrackleAdViewAdListener) = apply {
            this.listener = crackleAdViewAdListener
        }
    }
}
