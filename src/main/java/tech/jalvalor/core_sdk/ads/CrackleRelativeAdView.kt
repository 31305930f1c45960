/*
 * A RelativeLayout banner view that a publisher sets up with sizes, an ad unit id, a listener and
 * either a floor (sfp) or a bid (sendBidPrice), then asks to load. loadAd checks the shared floor
 * against the bid and registers the view. When a bid was sent it also records request statistics
 * in AdManager.userData, then hands off to loadAdInternal. That method either takes a matching ad
 * from the shared cache and renders it through AdViewLoadAction, or asks BannerAdLoader for one
 * and calls itself again when that load succeeds. Win and loss notices add to the same per-ad-unit
 * statistics, and a loss returns the held ad to AdManager.cacheAd. scheduleRefresh, the notices,
 * clearCachedAd and loadAdInternal catch any Throwable and log it under a tag instead of throwing.
 */
package tech.jalvalor.core_sdk.ads

import ads.bridge.AdViewLoadAction
import app.ads8.ActivityAdViewRegistry
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.AdUnitValidator
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import ads.bridge.BannerAdLoader
import app.remoteconfig.StackTraceFormatter
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.facebook.appevents.g_2
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.R
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.UserAdUnitData
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

class CrackleRelativeAdView : RelativeLayout {
    companion object {
        /** This companion, under the name the SDK's start task reads to load the class (SdkInitTask). */
        @JvmField
        val j: Companion = this

        @JvmField
        val noFillPriceSet = AtomicBoolean(false)

        /**
         * Shared by every instance, so sfp on one view changes the no-fill check for all of them.
         * The default -0.02 never matches a fresh view, because -0.02 + 0.01 = -0.01, not 0.0.
         */
        @JvmField
        var noFillPrice = -0.02

        // Set while a banner load for this view type is in progress (AdCacheRegistry.loadAd).
        @JvmField
        val adUnitType = AtomicBoolean(false)
    }

    // ads
    internal val adUnitInfos = ArrayList<CrackleAdFormat>()
    /**
     * The ad this view currently holds. loadAdInternal sets it when it takes an ad from the cache,
     * clearCachedAd destroys and drops it, and sendLossNotice hands it back to AdManager.cacheAd.
     */
    private var cachedAd: CacheAd? = null
    /**
     * Empty until setAdUnit is called; it is passed with the first format to
     * AdManager.getAdUnitInfo.
     */
    internal var adUnitId = ""

    // callbacks
    internal var adListener: CrackleAdViewAdListener? = null
    /**
     * The last runnable posted by scheduleRefresh, kept so that scheduleRefresh and destroy can
     * remove it from AdManager.handler.
     */
    internal var refreshTask: Runnable? = null

    // flags
    internal val refreshEnabled = AtomicBoolean(true)

    // price
    internal val floorActive = AtomicBoolean(true)
    /**
     * Holds either the floor from sfp or the bid plus 0.01 from sendBidPrice. It is used for the
     * cache lookup, as the loader's bidFloor, and as the revenue that loadAd and sendWinNotice
     * add.
     */
    private var bidPrice = 0.0
    /**
     * Exposes bidPrice as stored, so it includes the 0.01 added by sendBidPrice.
     */
    internal val price get() = bidPrice

    /**
     * Every constructor calls initSdk, so creating the view starts SDK initialization without
     * waiting for it.
     */
    @Keep
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        initSdk()
    }

    /**
     * Set the AdSize of the AdView
     *
     * @param adSizes Array of [#AdSize]
     */
    @Keep
    fun setAdSizes(vararg adSizes: AdSize) {
        // Only these three labels have an index here; a format whose label is not in the list gets
        // indexOf -1 and sorts ahead of them.
        val supportedAdFormats = listOf(
            CrackleAdFormat.LeB.label,
            CrackleAdFormat.AB(0).label,
            CrackleAdFormat.CB(0, 0).label
        )

        // Collapsible variants keep their position, and adaptive sizes keep their width, in the
        // format they map to.
        val publisherAdFormat = adSizes.map { adSize ->
            when (adSize) {
                AdSize.BANNER -> CrackleAdFormat.Banner()
                is AdSize.BANNER.CollapsibleBanner -> CrackleAdFormat.Banner(adSize.position)
                AdSize.LARGE -> CrackleAdFormat.LB()
                is AdSize.LARGE.CollapsibleLargeBanner -> CrackleAdFormat.LB(adSize.position)
                AdSize.RECTANGLE -> CrackleAdFormat.RB
                AdSize.LEADERBOARD -> CrackleAdFormat.LeB
                is AdSize.ADAPTIVE -> CrackleAdFormat.AB(adSize.width)
                is AdSize.ADAPTIVE.CollapsibleAdaptive -> CrackleAdFormat.AB(adSize.width, adSize.position)
                is AdSize.CUSTOM -> {
                    // A custom size equal to a standard one maps to that standard format. For
                    // example, 320x100 becomes LB(), 300x250 becomes RB, and 400x60 falls through
                    // to CB(400, 60).
                    when {
                        adSize.width == 320 && adSize.height == 50 -> CrackleAdFormat.Banner()
                        adSize.width == 320 && (
                            adSize.height == 90 || adSize.height == 100
                            ) ->
                            CrackleAdFormat.LB()

                        adSize.width == 300 && adSize.height == 250 -> CrackleAdFormat.RB
                        adSize.width == 728 && adSize.height == 90 -> CrackleAdFormat.LeB
                        else -> CrackleAdFormat.CB(adSize.width, adSize.height)
                    }
                }
            }
        }

        // Order the requested formats by their position in the supported list
        val adFormats = publisherAdFormat.sortedBy {
            // sortedBy is stable, so formats with the same index keep the order they were
            // requested in. The first element after sorting is what loadAd, scheduleRefresh and
            // the notices pass to AdManager.getAdUnitInfo.
            supportedAdFormats.indexOf(it.label)
        }

        // This replaces the existing list, so a second call's formats decide the request.
        adUnitInfos.clear()
        adUnitInfos.addAll(adFormats)
    }

    /**
     * Set the Crackle Ad unit ID for the banner ad
     * @param adUnitId Crackle ad unit id
     */
    @Keep
    fun setAdUnit(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    /**
     * Set Crackle ad view listener
     *
     * @param crackleAdViewAdListener Listener of [CrackleAdViewAdListener] type
     */
    @Keep
    fun setListener(crackleAdViewAdListener: CrackleAdViewAdListener) {
        adListener = crackleAdViewAdListener
    }

    /**
     * Send bidPrice to Crackle for making transaction
     * @param bidPrice bidPrice to Crackle
     */
    @Keep
    fun sendBidPrice(bidPrice: Double) {
        // Clearing floorActive makes the next loadAd record one request and its revenue in
        // AdManager.userData.
        floorActive.set(false)
        // The no-fill check in loadAd adds the same 0.01 to the floor. Example: sendBidPrice(0.5)
        // stores 0.51.
        this.bidPrice = bidPrice + 0.01
    }

    /**
     * Set floor price to Crackle
     * @param floorPrice Floor price of Crackle ads
     */
    @Keep
    fun sfp(floorPrice: Double) {
        // With floorActive set, loadAd records no request statistics.
        floorActive.set(true)
        noFillPrice = floorPrice
        // Stored without the 0.01, so right after sfp(0.5) loadAd compares 0.51 with 0.5 and
        // carries on loading.
        bidPrice = floorPrice
    }

    /**
     * Constructor
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    @Keep
    constructor(context: Context) : super(context) {
        initSdk()
    }

    @Keep
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initSdk()
    }

    //region CORE
    /**
     * Initializes the SDK for ad serving
     */
    fun initSdk() {
        // The callback is empty; nothing here waits for initialization before a load.
        CrackleSdk.initialize(context) {
            // SDK is ready
        }
    }

    /**
     * Posts a single delayed reload. Neither the posted task nor loadAd calls scheduleRefresh
     * again.
     */
    fun scheduleRefresh() {
        try {
            // Returns without scheduling when no format is set or ActivityAdViewRegistry already
            // reports this view. loadAd adds the view to that registry, and destroy removes it.
            if (adUnitInfos.isEmpty() || ActivityAdViewRegistry.isActivityAdView(this)) return

            val adRequestInfo = AdManager.getAdUnitInfo(adUnitInfos[0], adUnitId)
            // A refreshTime of 0 turns refresh off for this ad unit.
            if (adRequestInfo.refreshTime == 0) return

            // Removes a previously posted task, so at most one refresh for this view is pending on
            // the handler.
            refreshTask?.let {
                AdManager.handler.removeCallbacks(it)
            }

            // refreshTime is converted from seconds to the milliseconds that postDelayed expects;
            // for example, 30 becomes 30000.
            val refreshInterval = adRequestInfo.refreshTime * 1000L

            val task = Runnable {
                // Avoid refreshing if View is hidden
                if (visibility != VISIBLE || !isShown || !hasWindowFocus()) return@Runnable

                // destroy cancels this task, unregisters the view and releases the held ad before
                // the new load starts.
                destroy()

                // Set again before loadAd, because loadAdInternal passes this flag to
                // BannerAdLoader as isFirstAdRequest.
                refreshEnabled.set(true)
                loadAd()
            }
            refreshTask = task

            AdManager.handler.postDelayed(task, refreshInterval)
        } catch (error: Throwable) {
            // The trace is formatted by StackTraceFormatter and stored with a tag naming the
            // refresh step.
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "AD_VIEW_REFRESH_AD_EXCEPTION"
            )
        }
    }

    /**
     * Destroys the loaded ad
     * void
     */
    @Keep
    fun destroy() {
        refreshTask?.let {
            AdManager.handler.removeCallbacks(it)
        }

        // Unregistering lets scheduleRefresh schedule for this view again.
        ActivityAdViewRegistry.removeActivityAdView(this)
        // The held ad is destroyed through its SSP rather than returned to the cache, unlike in
        // sendLossNotice.
        clearCachedAd()
    }

    /**
     * Fetches the ad
     * void
     */
    @Keep
    fun loadAd() {
        // Throws instead of calling the listener when setAdSizes was never called or was given no
        // sizes.
        if (adUnitInfos.isEmpty()) throw IllegalArgumentException(context.resources.getString(R.string.invalid_request))

        // This matches when the bid passed to sendBidPrice equals the shared floor. Both sides add
        // the same 0.01, so equal inputs give equal doubles. Example: sfp(0.5) then
        // sendBidPrice(0.5) gives 0.5 + 0.01 against 0.51.
        if (noFillPrice + 0.01 == bidPrice) {
            adListener?.onAdFailedToLoad(AdError2.noFill)
            return
        }

        // Registered before the request starts; destroy removes it again.
        ActivityAdViewRegistry.addActivityAdView(this)

        val adRequestInfo = AdManager.getAdUnitInfo(adUnitInfos[0], adUnitId)

        // Only a bid from sendBidPrice counts: the ad unit's entry gains one request and bidPrice,
        // 0.01 included, or a new entry is created. For example, two loads after sendBidPrice(0.5)
        // leave requests at 2 and requestRevenue at 1.02.
        if (!floorActive.get()) {
            try {
                val mediationData = AdManager.userData.adUnits.find { entry ->
                    entry.adUnitId == adRequestInfo.adUnitId
                }
                if (mediationData != null) {
                    mediationData.requests++
                    mediationData.requestRevenue = mediationData.requestRevenue + bidPrice
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adRequestInfo.adUnitId,
                            requests = 1,
                            requestRevenue = bidPrice,
                        )
                    )
                }
            } catch (error: Throwable) {
                RemoteErrorLogger.saveErrorLog(
                    StackTraceFormatter.format(10, "\n", error),
                    "LOAD_AD_BAN_REL_MEDIATION_EXCEPTION"
                )
            }
        }

        // The current time in milliseconds serves as the request id that loadAdInternal,
        // AdUnitValidator and BannerAdLoader all receive.
        loadAdInternal(System.currentTimeMillis().toString(), adRequestInfo)
        AdStatsRecorder.recordLaunchTime(adRequestInfo.adUnitId)
    }

    @Keep
    fun sendLossNotice(winBidPrice: Double) {
        try {
            // A winBidPrice of 0.0 skips the statistics, but the held ad is still given back
            // below.
            if (winBidPrice != 0.0) {
                // With no formats set, indexing adUnitInfos throws here; the catch below logs it.
                val adRequestInfo = AdManager.getAdUnitInfo(adUnitInfos[0], adUnitId)
                val mediationData = AdManager.userData.adUnits.find { entry ->
                    entry.adUnitId == adRequestInfo.adUnitId
                }
                if (mediationData != null) {
                    mediationData.lossCount++
                    mediationData.lossRevenue = mediationData.lossRevenue + winBidPrice
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adRequestInfo.adUnitId,
                            lossRevenue = winBidPrice,
                            lossCount = 1
                        )
                    )
                }
            }

            // The held ad goes back to the shared cache under its lock, and removeAllViews is
            // dispatched to the main thread.
            cachedAd?.let {
                synchronized(AdManager.cacheAd) {
                    AdManager.cacheAd.add(it)
                }
                cachedAd = null
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    removeAllViews()
                }
            }
        } catch (error: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "LOAD_AD_BAN_REL_LOSS_NOTICE_EXCEPTION"
            )
        }
    }

    /**
     * Adds bidPrice, 0.01 included, as win revenue; unlike the rewarded ad, no held ad is needed.
     */
    @Keep
    fun sendWinNotice() {
        try {
            val adRequestInfo = AdManager.getAdUnitInfo(adUnitInfos[0], adUnitId)
            val mediationData = AdManager.userData.adUnits.find { entry ->
                entry.adUnitId == adRequestInfo.adUnitId
            }
            if (mediationData != null) {
                mediationData.winCount++
                mediationData.winRevenue = mediationData.winRevenue + bidPrice
            } else {
                AdManager.userData.adUnits.add(
                    UserAdUnitData(
                        adUnitId = adRequestInfo.adUnitId,
                        winCount = 1,
                        winRevenue = bidPrice
                    )
                )
            }
        } catch (error: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "LOAD_AD_BAN_REL_WIN_NOTICE_EXCEPTION"
            )
        }
    }
    //endregion

    //region INTERNAL
    /**
     * Destroys the rendered banner of the cached ad and drops the cached ad
     */
    fun clearCachedAd() {
        try {
            val adData = cachedAd
            if (adData != null) {
                val sspMap = AdManager.sspMap
                // The SSP is looked up by the ad's ssp key while holding the map's lock.
                val ssp: SSP? = synchronized(sspMap) {
                    sspMap[adData.ssp]
                }
                // Only an ad stored as a non-empty List reaches destroyBannerAd and
                // removeAllViews. Any other ad is still dropped, but its views are left in place.
                val adObject = (adData.ad as? List<*>)?.firstOrNull()
                if (adObject != null) {
                    ssp?.destroyBannerAd(adObject)
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        removeAllViews()
                    }
                }
                cachedAd = null
            }
        } catch (error: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "DESTROY_AD_VIEW_EXCEPTION"
            )
        }
    }

    /**
     * Called first by loadAd and again from BannerAdLoader's onAdLoaded with the same request id,
     * so the second pass looks up the cache once more.
     */
    fun loadAdInternal(adRequestId: String, adUnitInfo: AdRequestInfo) {
        try {
            // The lookup always uses the Banner format and bidPrice, whatever sizes adUnitInfos
            // holds.
            val adData = AdCacheRegistry.findCachedAd(adUnitInfo, bidPrice, CrackleAdFormat.Banner())
            if (adData != null) {
                // If AdUnitValidator reports this request id as handled, this call does nothing
                // more.
                if (AdUnitValidator.isRequestHandled(adRequestId)) return

                // Releases any previous ad first, so the view holds one ad at a time.
                clearCachedAd()
                cachedAd = adData
                // Removed from the shared cache under its lock, so no other request takes the same
                // ad.
                synchronized(AdManager.cacheAd) {
                    AdManager.cacheAd.remove(adData)
                }

                if (adUnitInfos.isNotEmpty()) {
                    AdCacheRegistry.register(adData.adUnitInfo)
                }

                // Rendering runs on the main thread through AdViewLoadAction.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    AdViewLoadAction(this, this@CrackleRelativeAdView, adData, adUnitInfo).invoke()
                }

                // With prefetch on, another banner load starts at once without the callbacks used
                // on a miss, so its result is not shown by this call.
                if (AdManager.isPrefetchEnabled(adUnitInfo)) {
                    BannerAdLoader.loadBanner(
                        context = context,
                        adFormat = adUnitInfos,
                        adUnitInfo = adUnitInfo,
                        adRequestId = adRequestId,
                        listener = adListener,
                        bidFloor = bidPrice
                    )
                }
            } else {
                // On a cache miss, a banner is loaded. On success this method runs again to take
                // that ad from the cache; on failure destroy tears the view down.
                BannerAdLoader.loadBanner(
                    context = context,
                    adFormat = adUnitInfos,
                    adUnitInfo = adUnitInfo,
                    adRequestId = adRequestId,
                    listener = adListener,
                    bidFloor = bidPrice,
                    hasLoadCallback = true,
                    isFirstAdRequest = refreshEnabled,
                    onAdLoaded = {
                        loadAdInternal(
                            adRequestId,
                            adUnitInfo
                        )
                    },
                    onAdFailedToLoad = { destroy() }
                )
            }
        } catch (error: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "LOAD_AD_VIEW_EXCEPTION"
            )
        }
    }
    //endregion
}
