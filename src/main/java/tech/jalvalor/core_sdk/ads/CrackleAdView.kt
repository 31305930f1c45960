/*
 * Hosts a banner ad inside a FrameLayout: the app sets sizes, then a floor (sfp) or a bid
 * (sendBidPrice), then calls loadAd, which either takes a matching ad from the shared cache and
 * shows it or hands the request to BannerLoader. The price field carries the floor or bid through
 * the no-fill check, the cache lookup and the load request. Win and loss notices update per-unit
 * counters in AdManager.userData, keyed by the unit id that AdManager.getRequestInfo derives from
 * adUnits[0]. setAdSizes must run first: loadAd throws without sizes, and the notices log an error
 * instead of recording. A lost ad returns to AdManager.cacheAd, and destroy cancels the pending
 * refresh, unregisters the view and destroys the shown ad.
 */
package tech.jalvalor.core_sdk.ads

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.ads.callbacks.ThunkInvoker
import app.ads8.AdCacheRegistry
import app.ads8.ActivityAdViewRegistry
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.AdUnitValidator
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import app.dispatch3.SdkInitTask
import callback.AdCallback
import app.remoteconfig.StackTraceFormatter

import ads.bridge.BannerLoader
import ads.bridge.bannerRefresh
import ads.bridge.IndexComparator
import ads.bridge.SwitchableViewInvoker

import com.facebook.appevents.g_2
import com.moloco.sdk.internal.publisher.G_2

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

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each constructor calls CrackleSdk.initialize, so creating the view, including inflating it from
 * XML, is enough to start SDK setup.
 */
class CrackleAdView : FrameLayout {

    companion object {
        /**
         * Companion members are shared by every instance, so a floor set through sfp on one view
         * changes the floor that loadAd compares in all the others.
         */
        val adHelper = BannerLoader
        val loadInProgress = AtomicBoolean(false)
        /**
         * Starts below zero, so before any sfp call the no-fill test in loadAd compares price
         * against about -0.01, which the starting price of 0.0 does not match.
         */
        var defaultFloorPrice = -0.02

        /** This companion, under the name the SDK's start task reads to load the class (SdkInitTask). */
        @JvmField
        val j: Companion = this
    }

    /**
     * Kept sorted by setAdSizes; only the first entry picks the request info, while the whole list
     * goes to BannerLoader.load.
     */
    internal val adUnits = ArrayList<CrackleAdFormat>()
    /**
     * Passed with adUnits[0] to AdManager.getRequestInfo; the key used in userData is the unitId
     * of that result, not this string itself.
     */
    internal var adUnitId: String = ""
    internal var adListener: CrackleAdViewAdListener? = null
    /**
     * The ad now shown; set from the cache in loadWithRequestId and cleared by destroyCachedAd or
     * sendLossNotice, and sendWinNotice records nothing while it is null.
     */
    internal var currentAd: CacheAd? = null
    /**
     * Holds the floor after sfp, or the bid plus 0.01 after sendBidPrice; it starts at 0.0.
     */
    internal var price: Double = 0.0
    /**
     * The Runnable posted on AdManager.handler, kept so a new schedule or destroy can remove it
     * first.
     */
    internal var refreshTask: AdCallback? = null
    /**
     * Passed to BannerLoader.load as isFirstAdRequest; nothing in this class writes it.
     */
    internal val retryEnabled = AtomicBoolean(true)
    /**
     * True until sendBidPrice clears it, and set back to true by sfp; loadAd records request stats
     * only while it is false.
     */
    internal val bidPending = AtomicBoolean(true)

    @Keep
    constructor(context: Context) : super(context) {
        initSdk()
    }

    @Keep
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initSdk()
    }

    @Keep
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initSdk()
    }

    fun initSdk() {
        CrackleSdk.initialize(context, SdkInitTask(17))
    }

    @Keep
    fun setAdUnit(adUnitId: String) {
        this.adUnitId = adUnitId
    }


    @Keep
    fun setAdSizes(vararg adSizes: AdSize) {
        // Labels the requested formats are ordered against
        val sizeOrder = listOf(
            CrackleAdFormat.LeB.label,
            CrackleAdFormat.AB(0).label,
            CrackleAdFormat.CB(0, 0).label
        )
        // Each call replaces the sizes already set. adUnits[0] decides the request info for every
        // later call.
        adUnits.clear()
        // Sizes are mapped to formats and then sorted with IndexComparator against sizeOrder, so
        // the sorted head, not the first argument, becomes adUnits[0].
        adUnits += adSizes
            .map {
                when (it) {
                    AdSize.BANNER -> CrackleAdFormat.B()
                    is AdSize.BANNER.CollapsibleBanner -> CrackleAdFormat.B(it.position)
                    AdSize.LARGE -> CrackleAdFormat.LB()
                    is AdSize.LARGE.CollapsibleLargeBanner -> CrackleAdFormat.LB(it.position)
                    AdSize.RECTANGLE -> CrackleAdFormat.RB
                    AdSize.LEADERBOARD -> CrackleAdFormat.LeB
                    is AdSize.ADAPTIVE -> CrackleAdFormat.AB(it.width)
                    is AdSize.ADAPTIVE.CollapsibleAdaptive -> CrackleAdFormat.AB(
                        it.width,
                        it.position
                    )

                    is AdSize.CUSTOM ->
                        if (it.width == 320 && it.height == 50) {
                            // A 320x50 custom size is treated as a plain banner; 320x90 and
                            // 320x100 map to LB, 300x250 to RB and 728x90 to LeB, and any other
                            // pair, such as 320x60, stays a custom CB.
                            CrackleAdFormat.B()
                        } else if (it.width == 320 && arrayListOf(90, 100).contains(it.height)) {
                            CrackleAdFormat.LB()
                        } else if (
                            it.width == 300 &&
                            it.height == 250
                        ) {
                            CrackleAdFormat.RB
                        } else if (
                            it.width == 728 &&
                            it.height == 90
                        ) {
                            CrackleAdFormat.LeB
                        } else {
                            CrackleAdFormat.CB(it.width, it.height)
                        }
                }
            }.sortedWith(IndexComparator(sizeOrder, 1))
    }

    @Keep
    fun sfp(floorPrice: Double) {
        // Setting a floor discards any earlier bid: loadAd skips request stats again, and price
        // drops to the floor, so a floor of 0.50 makes loadAd compare 0.51 with 0.50 and go on to
        // load.
        bidPending.set(true)
        defaultFloorPrice = floorPrice
        price = defaultFloorPrice
    }

    @Keep
    fun setListener(crackleAdViewAdListener: CrackleAdViewAdListener) {
        adListener = crackleAdViewAdListener
    }

    @Keep
    fun sendBidPrice(bidPrice: Double) {

        // Once a bid has arrived, the next loadAd adds to requests and requestRevenue for this
        // unit.
        bidPending.set(false)
        // The extra 0.01 is taken back off where the bid is recorded and added to the floor where
        // it is compared. A bid of 1.50 is stored as 1.51, and loadAd adds 1.50 to requestRevenue.
        price = bidPrice + 0.01
    }

    @Keep
    fun sendWinNotice() {

        try {
            currentAd?.let {
                // The recorded win is the publisher eCPM that BidPriceCalculator computes from the
                // shown ad and price, not the raw bid.
                val winPrice = BidPriceCalculator.getPublisherEcpm(it, price)
                // adUnits[0] throws if no sizes were set; the catch below logs that instead of
                // recording a win.
                val adUnitInfo = AdManager.getRequestInfo(adUnits[0], adUnitId)
                val adUnitData = AdManager.userData.adUnits.find {
                    it.adUnitId == adUnitInfo.unitId
                }

                // The first notice for a unit adds a new entry with a count of 1; later notices
                // increment the existing entry.
                if (adUnitData != null) {
                    adUnitData.winCount++
                    adUnitData.winRevenue += winPrice
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adUnitInfo.unitId,
                            winCount = 1,
                            winRevenue = winPrice
                        )
                    )
                }
            }
        } catch (t: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                errorMessage = StackTraceFormatter.format(10, "\n", t),
                mask = 124,
                traceKey = "LOAD_AD_BAN_WIN_NOTICE_EXCEPTION"
            )
        }
    }

    @Keep
    fun sendLossNotice(winBidPrice: Double) {

        // A winning price of zero skips the loss stats but still returns the ad to the cache
        // below.
        if (winBidPrice != 0.0) {
            try {
                val adUnitInfo = AdManager.getRequestInfo(adUnits[0], adUnitId)
                val adUnitData = AdManager.userData.adUnits.find {
                    it.adUnitId == adUnitInfo.unitId
                }

                if (adUnitData != null) {
                    adUnitData.lossCount++
                    adUnitData.lossRevenue += winBidPrice
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adUnitInfo.unitId,
                            lossCount = 1,
                            lossRevenue = winBidPrice
                        )
                    )
                }
            } catch (t: Throwable) {
                RemoteErrorLogger.saveErrorLogWithDefaults(
                    errorMessage = StackTraceFormatter.format(10, "\n", t),
                    mask = 124,
                    traceKey = "LOAD_AD_BAN_LOSS_NOTICE_EXCEPTION"
                )
                // A failure while recording the loss returns early, so the ad stays in currentAd
                // and on screen.
                return
            }
        }

        // The lost ad goes back to the shared cache
        try {
            currentAd?.let {
                // AdManager.cacheAd is locked here and in loadWithRequestId, so adding and
                // removing ads never interleave on the shared list.
                synchronized(AdManager.cacheAd) {
                    AdManager.cacheAd.add(it)
                }
                currentAd = null
                // Views are removed on the main dispatcher, where view changes belong; currentAd
                // is already null by the time that runs.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    removeAllViews()
                }
            }
        } catch (t: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                errorMessage = StackTraceFormatter.format(10, "\n", t),
                mask = 124,
                traceKey = "LOAD_AD_BAN_LOSS_NOTICE_EXCEPTION"
            )
        }
    }

    @Keep
    fun loadAd() {

        // Without sizes no request info can be built, so this throws to the caller rather than
        // logging like the other methods.
        if (adUnits.isEmpty()) throw IllegalArgumentException(
            context.resources.getString(R.string.argumentException)
        )

        // A bid equal to the floor price is reported as no fill
        if (defaultFloorPrice + 0.01 == price) {
            adListener?.onAdFailedToLoad(AdError2.noFill)
            return
        }

        // While its activity is paused, or once it is unregistered, scheduleRefresh posts nothing.
        ActivityAdViewRegistry.addActivityAdView(this)
        // The lookup keys on adUnits[0] only; the other sizes matter only to what BannerLoader may
        // load.
        val adUnitInfo = AdManager.getRequestInfo(adUnits[0], adUnitId)
        if (!bidPending.get()) {
            try {
                val adUnitData = AdManager.userData.adUnits.find {
                    it.adUnitId == adUnitInfo.unitId
                }
                if (adUnitData != null) {
                    adUnitData.requests += 1
                    // Stores the bid net of the 0.01 that sendBidPrice added.
                    adUnitData.requestRevenue += price - 0.01
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adUnitInfo.unitId,
                            requests = 1L,
                            requestRevenue = price - 0.01
                        )
                    )
                }
            } catch (t: Throwable) {
                RemoteErrorLogger.saveErrorLogWithDefaults(
                    errorMessage = StackTraceFormatter.format(10, "\n", t),
                    mask = 124,
                    traceKey = "LOAD_AD_BAN_MEDIATION_EXCEPTION"
                )
            }
        }

        // The request id is the current time in milliseconds as a string; it is checked by
        // AdUnitValidator and handed to the load callbacks.
        val id = System.currentTimeMillis().toString()
        loadWithRequestId(
            id,
            adUnitInfo
        )

        // Recorded once loadWithRequestId returns, whether the ad came from the cache or a new
        // load was started.
        AdStatsRecorder.recordLaunchTime(adUnitInfo.unitId)
    }

    fun loadWithRequestId(
        adRequestId: String,
        adUnitInfo: AdRequestInfo
    ) {

        try {
            // The cache search always uses a plain banner format, whatever sizes were set.
            val adFormat = CrackleAdFormat.B()
            val cacheAd = AdCacheRegistry.findCachedAd(
                adUnitInfo,
                price,
                adFormat
            )
            // With no match in the cache, BannerLoader requests an ad for all of adUnits at the
            // current price, with callbacks built around this view and the request id.
            if (cacheAd == null) {
                adHelper.load(
                    context = context,
                    adFormat = adUnits,
                    adUnitInfo = adUnitInfo,
                    adRequestId = adRequestId,
                    listener = adListener,
                    floor = price,
                    useCache = true,
                    isFirstAdRequest = retryEnabled,
                    onAdLoaded = SwitchableViewInvoker(this, adUnitInfo, adRequestId, 0)::invoke,
                    onAdFailedToLoad = ThunkInvoker(this, 13)::invoke
                )
            } else {
                // A blocked request id leaves the current ad on screen and the cached ad in the
                // cache.
                if (AdUnitValidator.isRequestBlocked(adRequestId)) return

                // The old ad is destroyed before currentAd is replaced, because destroyCachedAd
                // acts on currentAd.
                destroyCachedAd()
                currentAd = cacheAd
                synchronized(AdManager.cacheAd) {
                    AdManager.cacheAd.remove(cacheAd)
                }

                if (adUnits.isNotEmpty()) {
                    AdCacheRegistry.onCacheAdUsed(cacheAd.adUnitInfo)
                }

                // Showing the taken ad is posted to the main dispatcher, where bannerRefresh
                // receives this view and the ad.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    bannerRefresh(this@CrackleAdView, cacheAd, adUnitInfo)
                }
                // After a cache hit, units that AdManager marks preloadable also start a new load
                // at the same price, without passing the load callbacks.
                if (AdManager.isPreloadable(adUnitInfo)) {
                    adHelper.load(
                        context,
                        adUnits,
                        adUnitInfo,
                        adRequestId,
                        adListener,
                        price
                    )
                }
            }
        } catch (t: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                errorMessage = StackTraceFormatter.format(10, "\n", t),
                mask = 124,
                traceKey = "LOAD_AD_VIEW_EXCEPTION"
            )
        }
    }

    fun showCachedAd(cacheAd: CacheAd) {
        try {
            removeAllViews()
            // Only the first element of the ad list is shown, and only if it is a ViewGroup;
            // otherwise an empty FrameLayout is added so the container still holds a child.
            var view = (cacheAd.ad as? List<*>)?.firstOrNull() as? ViewGroup

            // addView throws for a view that still has a parent, so the ad view is detached from
            // any earlier container first.
            if (view != null) {
                (view.parent as? ViewGroup)?.removeView(view)
                if (AdManager.adsConfig.enabled) {
                    cacheAd.ssp?.takeIf {
                        // When the ads config is enabled, G_2.d is called with this view and the
                        // ad's ssp value, unless that value is one of the three listed.
                        !arrayOf("3", "14", "10").contains(it)
                    }?.let {
                        G_2.d(
                            context,
                            this@CrackleAdView,
                            it
                        )
                    }
                }
                // These are the ad view's own layout params, which centre it in this container.
                var params = view.layoutParams as? FrameLayout.LayoutParams
                if (params != null) {
                    params.gravity = Gravity.CENTER
                } else {
                    params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                }
                view.layoutParams = params
            } else {
                view = FrameLayout(context)
            }
            addView(view)
        } catch (t: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                errorMessage = StackTraceFormatter.format(10, "\n", t),
                mask = 124,
                traceKey = "ADD_AD_VIEW_EXCEPTION"
            )
        }
    }

    fun destroyCachedAd() {
        try {
            // The last element of the ad list is what the SSP destroys, while showCachedAd
            // displays the first.
            currentAd?.let { cacheAd ->
                val ssp: SSP? = synchronized(AdManager.sspMap) { AdManager.sspMap[cacheAd.ssp] }
                (cacheAd.ad as? List<*>)?.lastOrNull()?.let {
                    // The SSP is looked up under the lock on sspMap by the ad's ssp key; with no
                    // match nothing is destroyed, but the views are still removed.
                    ssp?.destroyBannerAd(it)
                    // The old views are removed on the main dispatcher, as CrackleRelativeAdView does.
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        removeAllViews()
                    }
                }
                // currentAd is cleared even when the ad was not a list or the list was empty, in
                // which case no views are removed.
                currentAd = null
            }
        } catch (t: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                errorMessage = StackTraceFormatter.format(10, "\n", t),
                mask = 124,
                traceKey = "DESTROY_AD_VIEW_EXCEPTION"
            )
        }
    }

    @Keep
    fun destroy() {
        // Cancelling the pending refresh first keeps it from firing into a view that is being torn
        // down.
        refreshTask?.let { AdManager.handler.removeCallbacks(it) }
        ActivityAdViewRegistry.removeActivityAdView(this)
        destroyCachedAd()
    }

    fun scheduleRefresh() {
        try {
            if (adUnits.isEmpty()) {
                return
            }
            if (ActivityAdViewRegistry.isActivityAdView(this)) return
            val adUnitInfo = AdManager.getRequestInfo(adUnits[0], adUnitId)
            // A refresh interval of zero turns refreshing off for the unit.
            if (adUnitInfo.refreshSeconds == 0) return
            // Any earlier task is removed so that only one refresh stays queued; with
            // refreshSeconds 30 the new one runs after 30000 ms.
            refreshTask?.let { AdManager.handler.removeCallbacks(it) }
            val refreshDelay = adUnitInfo.refreshSeconds * 1000L
            refreshTask = AdCallback(this, 2)
            AdManager.handler.postDelayed(refreshTask as Runnable, refreshDelay)
        } catch (t: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                errorMessage = StackTraceFormatter.format(10, "\n", t),
                mask = 124,
                traceKey = "AD_VIEW_REFRESH_AD_EXCEPTION"
            )
        }
    }
}
