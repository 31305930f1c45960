/*
 * Wraps one rewarded interstitial ad unit that a host drives through an auction. The host sets a
 * floor with sfp and a bid with sendBidPrice, which clears awaitingBid. loadAd records request
 * stats and starts a load through FullScreenAdManager, whose result lands in cachedAd. showAd
 * passes cachedAd to the SSP and then clears it. Win and loss notices add counts and revenue to
 * this unit's entry in AdManager.userData, and a loss also moves cachedAd into the shared
 * AdManager.cacheAd pool.
 */
package tech.jalvalor.core_sdk.ads

import tech.jalvalor.core_sdk.core.AdRequestConfig
import app.functions.NoArgFunction
import ads.bridge.CacheAdInvoker
import ads.bridge.AdEventListener
import ads.bridge.AdCacheCallback
import ads.RewardListenerWrapper
import com.moloco.sdk.internal.services.usertracker.RewardedAdManager
import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.UserAdUnitData
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.FullScreenAdManager
import app.ads8.RemoteErrorLogger
import app.remoteconfig.StackTraceFormatter
import java.util.concurrent.atomic.AtomicBoolean

class CrackleRewardedInterstitialAd @Keep constructor(
    internal val context: Context,
    adUnitId: String?
) {

    @Keep
    constructor(context: Context) : this(context, null)

    companion object {

        // sFloorPrice lives in the companion, so it is shared by every instance, and the last sfp
        // call on any of them sets it for all.
        private var sFloorPrice = -0.02

        private val sInitialized = AtomicBoolean(false)

        // The waterfall loader of this format, and the flag set while one of its loads runs.
        @JvmField
        val h = RewardedAdManager(0)

        @JvmField
        val loadInProgress = AtomicBoolean(false)

    }

    // Flag to check whether the bid price has been sent or not
    private val awaitingBid = AtomicBoolean(true)

    /**
     * Every construction calls CrackleSdk.initialize with an empty callback, and this happens
     * before adUnit below is built, because init blocks and property initializers run in source
     * order.
     */
    init {
        CrackleSdk.initialize(context) {}
    }

    /**
     * The secondary constructor passes a null adUnitId here.
     */
    private val adUnit = AdManager.createAdConfig(AdFormat.RI, adUnitId)

    // Bid price
    private var bidPrice: Double = 0.0

    // Cached ad
    private var cachedAd: CacheAd? = null

    //Callback
    internal var adListener: CrackleAdListener? = null

    private var rewardListener: CrackleUserRewardListener? = null

    // The names the reload (ShowAdAction) and show (AdDispatcher kind 5) callbacks read.
    internal val adUnitInfo get() = adUnit
    internal val userRewardListener: CrackleUserRewardListener? get() = rewardListener
    internal val floor: Double get() = bidPrice
    /**
     * Both e and floor return bidPrice, which holds the host's bid plus the 0.01 that sendBidPrice
     * adds.
     */
    internal val e: Double get() = bidPrice
    internal val b: CrackleAdListener? get() = adListener
    internal val c: CrackleUserRewardListener? get() = rewardListener
    /**
     * Setting f writes straight through to cachedAd, so callers can store or clear the ad this
     * instance will show.
     */
    internal var f: CacheAd?
        get() = cachedAd
        set(value) { cachedAd = value }

    /**
     * Check if ads are loaded or not
     */
    @Keep
    fun isReady(): Boolean {
        // Readiness depends on the cached ad, the unit and the current bid together, so changing
        // the bid alone can change the result.
        return FullScreenAdManager.isAdAvailable(cachedAd, adUnit, bidPrice)
    }

    /**
     * Load Ad
     */
    @Keep
    fun loadAd() {
        // When an ad is already cached, loadAd reports its eCpm and returns, so no new request is
        // made and no stats are recorded.
        cachedAd?.let {
            adListener?.onAdLoaded(it.adData.eCpm)
            return
        }

        // A bid equal to the floor price means there is no fill
        if ((sFloorPrice + 0.01) == bidPrice) {
            // Example: after sfp(1.0) and sendBidPrice(1.0), both sides compute 1.0 + 0.01, so
            // they compare equal and the load ends here.
            adListener?.onAdFailedToLoad(AdErrors.noFill)
            return
        }

        // Request stats are counted only once a bid has arrived since the last sfp. Subtracting
        // 0.01 undoes the offset from sendBidPrice, so sendBidPrice(2.5) adds about 2.5 to
        // requestRevenue.
        if (!awaitingBid.get()) {
            try {
                AdManager.userData.adUnits.find { it.adUnitId == adUnit.adUnitId }?.let {
                    it.requests++
                    it.requestRevenue += bidPrice - 0.01
                } ?: run {
                    val adUnitData = UserAdUnitData(
                        adUnitId = adUnit.adUnitId,
                        requests = 1,
                        requestRevenue = bidPrice - 0.01
                    )
                    AdManager.userData.adUnits.add(adUnitData)
                }
            } catch (ex: Throwable) {
                // A failure while updating stats is logged, and the load below still runs.
                RemoteErrorLogger.logError(
                    StackTraceFormatter.format(10, "\n", ex),
                    "LOAD_AD_REW_INT_MEDIATION_EXCEPTION"
                )
            }
        }

        // The current time in milliseconds, as a string, serves as the request id, and the retry
        // lambda in loadAndReturnAd reuses it.
        loadAndReturnAd(System.currentTimeMillis().toString())

        AdStatsRecorder.recordRequest(adUnit.adUnitId)
    }

    @Keep
    fun sendBidPrice(bidPrice: Double) {
        // Clearing awaitingBid is what lets loadAd count request stats.
        awaitingBid.set(false)
        this.bidPrice =
            bidPrice + 0.01
    }

    @Keep
    fun sendLossNotice(winBidPrice: Double) {
        try {

            // A zero winning price skips the loss stats, but the cached ad is still moved to the
            // pool below.
            if (winBidPrice != 0.0) {
                AdManager.userData.adUnits.find { it.adUnitId == adUnit.adUnitId }?.let {
                    it.lossCount++
                    it.lossRevenue += winBidPrice
                } ?: run {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adUnit.adUnitId,
                            lossCount = 1,
                            lossRevenue = winBidPrice
                        )
                    )
                }
            }

            // On a loss, the cached ad goes into the shared AdManager.cacheAd pool under its lock.
            // This instance's cachedAd is then cleared.
            cachedAd?.let {
                // The pool is shared, so adds go under its lock.
                synchronized(AdManager.cacheAd) {
                    AdManager.cacheAd.add(it)
                }
                cachedAd = null
            }

        } catch (ex: Throwable) {
            RemoteErrorLogger.logError(
                StackTraceFormatter.format(10, "\n", ex),
                "LOAD_AD_REW_INT_LOSS_NOTICE_EXCEPTION"
            )
        }
    }

    @Keep
    fun sendWinNotice() {
        try {
            // Without a cached ad there is nothing to value, and no win is recorded.
            val ad = cachedAd ?: return
            val valuation =
                BidPriceCalculator.calculateValuation(ad, bidPrice)

            AdManager.userData.adUnits.find { it.adUnitId == adUnit.adUnitId }?.let {
                it.winCount++
                it.winRevenue += valuation
            } ?: run {
                AdManager.userData.adUnits.add(
                    UserAdUnitData(
                        adUnitId = adUnit.adUnitId,
                        winCount = 1,
                        winRevenue = valuation
                    )
                )
            }
        } catch (ex: Throwable) {
            RemoteErrorLogger.logError(
                StackTraceFormatter.format(10, "\n", ex),
                "LOAD_AD_REW_INT_WIN_NOTICE_EXCEPTION"
            )
        }
    }

    @Keep
    fun setListener(listener: CrackleAdListener) {
        this.adListener = listener
    }

    @Keep
    fun setRewardedListener(listener: CrackleUserRewardListener) {
        this.rewardListener = listener
    }

    @Keep
    fun sfp(floorPrice: Double) {
        // sfp reopens the wait for a bid and resets this instance's bid to the floor, so the
        // no-fill check in loadAd cannot match until a new bid arrives.
        awaitingBid.set(true)
        sFloorPrice = floorPrice
        bidPrice = floorPrice
    }

    //Method to show the ad once its loaded
    @Keep
    fun showAd(activity: Activity) {
        // FullScreenAdManager gets ::loadAndCacheAd as its reload hook, and this lambda does the
        // actual display with the chosen SSP.
        FullScreenAdManager.showFullScreenAd(
            activity,
            cachedAd,
            adUnit,
            bidPrice,
            adListener,
            ::loadAndCacheAd
        ) { ssp, cacheAd ->
            val now = System.currentTimeMillis()
            ssp.showRewardedInterstitialAd(
                activity,
                cacheAd.ad,
                AdEventListener(
                    bidPrice, 0, 0, 0, now, activity, now.toString(), cacheAd.ssp, cacheAd.ssp,
                    NoArgFunction { Unit }, cacheAd.adUnitInfo, AdRequestConfig(), adListener, rewardListener, true, false
                ),
                RewardListenerWrapper(rewardListener, 1),
                CacheAdInvoker(cacheAd, 3),
                AdCacheCallback(cacheAd, 3)
            )
            // Clearing the reference keeps isReady and loadAd from reusing an ad that has already
            // been shown.
            cachedAd = null
        }
    }

    /**
     * The reload path goes through loadAd, so it makes the same cached-ad and no-fill checks and
     * records the same stats.
     */
    private fun loadAndCacheAd() {
        loadAd()
    }

    fun loadAndReturnAd(requestId: String) {
        // The shared loader gets awaitingBid and a fallback that loads through RewardedAdManager.
        // That fallback's retry calls back into this method with the same request id, and the
        // final lambda stores the loaded ad.
        FullScreenAdManager.loadFullScreenAd(
            bidPrice,
            requestId,
            awaitingBid,
            adUnit,
            adListener,
            ::loadAndCacheAd,
            { id -> RewardedAdManager.loadRewardedAd(context, adUnit, id, adListener, rewardListener, bidPrice, true, { loadAndReturnAd(id) }) }
        ) {
            cachedAd = it
        }
    }

}
