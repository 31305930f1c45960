/*
 * A rewarded ad that a publisher creates with an ad unit id, then loads, checks with isReady and
 * shows on an Activity. Pricing mirrors the banner view: sfp sets a floor shared through the
 * companion, sendBidPrice sets the bid plus 0.01, and loadAd reports no fill when the two match.
 * Otherwise loadAd records mediation statistics for a bid and goes through FullScreenAdManager,
 * whose callback stores the loaded ad in cachedAd. The companion holds the load pipeline as
 * functions: g hands off to RewardedAdManager.loadRewardedAd, h to manager.loadWaterfall, j asks a
 * single SSP, and i handles a failed step. Win and loss notices update AdManager.userData; a loss
 * or a show clears the held ad.
 */
package tech.jalvalor.core_sdk.ads

import tech.jalvalor.core_sdk.core.AdRequestConfig
import ads.bridge.CacheAdInvoker
import ads.bridge.AdListenerWrapper
import ads.bridge.AdCacheCallback
import ads.RewardListenerWrapper
import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import java.util.concurrent.atomic.AtomicBoolean
import ads.bridge.PriceReportCallback
import ads.bridge.SspReportTask
import app.ads8.AdSelector
import app.ads8.ErrorCounters
import app.ads8.FreqCapHelper
import app.interstitial.AppUtils
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.ssp.SSP
import com.moloco.sdk.internal.services.usertracker.RewardedAdManager
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.UserAdUnitData
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import app.remoteconfig.StackTraceFormatter
import app.ads8.AdManager
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.FullScreenAdManager
import app.ads8.RemoteErrorLogger
import app.ads8.AdStatsRecorder

/**
 * adUnitId may be null. init resolves it once, with the Rewarded format, so the ad unit cannot
 * change after construction.
 */
class CrackleRewardedAd @Keep constructor(context: Context, adUnitId: String?) {

    companion object {
        @JvmField
        val noFillPriceSet = AtomicBoolean(false)

        /**
         * Shared by all rewarded instances. The default gives -0.01 in loadAd's check, which only
         * a bid from sendBidPrice(-0.02) would match.
         */
        @JvmField
        var noFillPrice: Double = -0.02

        /** The rewarded waterfall: RewardedAdManager's, run for the rewarded format (variant 1). */
        @JvmField
        val manager = RewardedAdManager(1)

        /** This companion, under the names its load actions call it by. */
        @JvmField
        val h: Companion = this

        /**
         * Another reference to the same companion object.
         */
        @JvmField
        val sharedHelper: Companion = this

        @JvmField
        val loadInProgress = AtomicBoolean(false)

        /** Loads a rewarded ad for adUnitInfo once the frequency cap allows it. */
        fun g(
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String = System.currentTimeMillis().toString(),
            listener: CrackleAdListener? = null,
            rewardListener: CrackleUserRewardListener? = null,
            floorPrice: Double,
            notifyListener: Boolean = false,
            onAdLoaded: () -> Unit = {},
            retryCount: Int = 0
        ) = RewardedAdManager.loadRewardedAd(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
            notifyListener, onAdLoaded, retryCount, 1)

        /** Runs the rewarded waterfall: bidders first, then the SSPs from startIndex. */
        fun h(
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            rewardListener: CrackleUserRewardListener?,
            floorPrice: Double,
            notifyListener: Boolean,
            onAdLoaded: () -> Unit,
            attempt: Int,
            startIndex: Int,
            adStats: AdRequestConfig,
            isBidRequest: Boolean,
            error: AdsError,
            retryCount: Int
        ) = manager.loadWaterfall(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener,
            onAdLoaded, attempt, startIndex, adStats, isBidRequest, error, retryCount)

        /**
         * A failed rewarded load first tries a stored in-house ad (once per chain), else retries up
         * to twice; a listener that asked to be told hears of the failure.
         */
        fun i(
            error: AdsError,
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            rewardListener: CrackleUserRewardListener?,
            floorPrice: Double,
            notifyListener: Boolean,
            onAdLoaded: () -> Unit,
            index: Int,
            total: Int,
            price: Double,
            adStats: AdRequestConfig,
            isBidRequest: Boolean,
            sspNames: String,
            retryCount: Int,
            inHouseAd: ItemDetails?
        ) {
            // Only a call without an in-house ad looks for a stored one. After j runs with that
            // ad, a further failure arrives with inHouseAd set and goes straight to
            // notifyAdLoadFailed.
            if (inHouseAd == null) {
                // The stored ad is picked against the higher of the two floors; for example,
                // floorPrice 0.5 and adUnitInfo.floor 0.8 give 0.8.
                val stored = AdSelector.pickInHouseAd(adUnitInfo, maxOf(floorPrice, adUnitInfo.floor))
                // The SSP is read under the map's lock using its fixed key; both the SSP and a
                // stored ad are needed to take this path.
                val inHouseSsp = AdManager.sspMap.let { synchronized(it) { it["13"] } }
                if (stored != null && inHouseSsp != null) {
                    // Goes back through j with the stored ad, so that SSP is asked to load by the
                    // ad's category.
                    j(inHouseSsp, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                        notifyListener, onAdLoaded, index, total, price, adStats, isBidRequest, sspNames,
                        retryCount, stored)
                    return
                }
            }
            // retryCount is passed through, and RewardedAdManager decides whether to retry and
            // whether to tell the listener.
            RewardedAdManager.notifyAdLoadFailed(error, context, adUnitInfo, adRequestId, listener, rewardListener,
                floorPrice, notifyListener, retryCount, 1)
        }

        /** Requests a rewarded ad from one SSP (an in-house ad from its category). */
        fun j(
            ssp: SSP,
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            rewardListener: CrackleUserRewardListener?,
            floorPrice: Double,
            notifyListener: Boolean,
            onAdLoaded: () -> Unit,
            index: Int,
            total: Int,
            price: Double,
            adStats: AdRequestConfig,
            isBidRequest: Boolean,
            sspNames: String,
            retryCount: Int,
            inHouseAd: ItemDetails?
        ) {
            // An empty id means this SSP has no unit for the ad unit; an in-house ad still loads,
            // because it is requested by category.
            val sspAdUnitId = AdSelector.getAdUnitIdForSsp(ssp.name, adUnitInfo)
            if (sspAdUnitId.isNotEmpty() || inHouseAd != null) {
                // The start time goes to AdListenerWrapper together with the request's index,
                // total and retryCount.
                val loadStart = System.currentTimeMillis()
                // For an in-house ad, the ad's own source, language, region and URLs replace
                // adStats.payload as the request data.
                ssp.loadRewardedAd(
                    context,
                    inHouseAd?.category ?: sspAdUnitId,
                    AdListenerWrapper(floorPrice, index, total, retryCount, loadStart, context, adRequestId, ssp.name,
                        sspNames, onAdLoaded, adUnitInfo, inHouseAd, AppUtils.clearBidIfSspMatches(adStats, ssp.name),
                        listener, rewardListener, notifyListener, isBidRequest),
                    RewardListenerWrapper(rewardListener, 0),
                    SspReportTask(adUnitInfo, ssp, inHouseAd, 3),
                    PriceReportCallback(adUnitInfo, ssp, 4),
                    price,
                    if (inHouseAd != null) listOf(inHouseAd.source, inHouseAd.language, inHouseAd.region,
                        inHouseAd.imageUrl, inHouseAd.clickUrl, inHouseAd.trackingUrl) else adStats.payload,
                    AdManager.sdkParams(),
                    AdSelector.getSspWeight(ssp.name, adUnitInfo),
                    AdManager.requestMetadata(context, ssp.name, sspAdUnitId, floorPrice, sspNames),
                    adUnitInfo.extras,
                    adUnitInfo.adUnitId
                )
                // Only SSPs without bidding update the load frequency cap after a request.
                if (!ssp.isBidSupported()) FreqCapHelper.updateLoadFreqCap(ssp.name, adUnitInfo)
                AdStatsRecorder.recordSspRequest(adUnitInfo.adUnitId, ssp.name, notifyListener)
            } else if (adUnitInfo.concurrency == 1) {
                // With concurrency 1, a missing id moves the waterfall on to the next SSP (index +
                // 1), with attempt 0 and an internal error.
                h(context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice, notifyListener, onAdLoaded,
                    0, index + 1, adStats, isBidRequest, AdError2.internalError, retryCount)
            } else {
                // A concurrent batch fails once every SSP in it has failed.
                ErrorCounters.incrementErrorCount(adRequestId)
                // The batch fails after as many failures as it has SSPs. For example, total 5 with
                // concurrency 3 needs three failures for this request id, while total 2 needs two.
                if (ErrorCounters.getErrorCount(adRequestId) == minOf(total, adUnitInfo.concurrency)) {
                    // The counter is removed before reporting, so a later batch with the same id
                    // starts from zero.
                    ErrorCounters.removeErrorCount(adRequestId)
                    i(AdError2.internalError, context, adUnitInfo, adRequestId, listener, rewardListener, floorPrice,
                        notifyListener, onAdLoaded, index, total, price, adStats, isBidRequest, sspNames, retryCount,
                        inHouseAd)
                }
            }
        }
    }

    private val adUnitInfo: AdRequestInfo
    /**
     * Set by FullScreenAdManager's callback in loadAndReturnAd. loadAd reports it instead of
     * loading again, and showAd and sendLossNotice clear it.
     */
    private var cachedAd: CacheAd? = null
    private val context: Context
    private var adListener: CrackleAdListener? = null
    private var rewardListener: CrackleUserRewardListener? = null
    private var bidPrice: Double = 0.0

    /**
     * True until sendBidPrice is called. It is passed to FullScreenAdManager as isMediationCall,
     * and while it is false loadAd records request statistics.
     */
    private val floorActive = AtomicBoolean(true)

    // The names the show callback (AdDispatcher kind 4) reads.
    internal val e: Double get() = bidPrice
    internal val b: CrackleAdListener? get() = adListener
    internal val c: CrackleUserRewardListener? get() = rewardListener
    /**
     * Reads and writes go straight to cachedAd, so code using f can replace or clear the held ad.
     */
    internal var f: CacheAd?
        get() = cachedAd
        set(value) { cachedAd = value }

    /**
     * Delegates with a null ad unit id.
     */
    @Keep
    constructor(context: Context) : this(context, null)

    /**
     * @param context [Context]
     */
    init {
        this.context = context
        // SDK initialization starts before the ad unit lookup; the callback is empty, so nothing
        // waits for it.
        CrackleSdk.initialize(context) {
            // SDK is ready
        }
        // Fixed for the life of this object; every load, statistic and show uses it.
        this.adUnitInfo = AdManager.getAdUnitInfo(CrackleAdFormat.Rewarded, adUnitId)
    }

    /**
     * Loads the ad
     * void
     */
    @Keep
    fun loadAd() {
        // A held ad short-circuits the load: the listener hears onAdLoaded with its eCpm and no
        // request is made.
        cachedAd?.let {
            adListener?.onAdLoaded(it.crackleAd.eCpm)
            return
        }

        // This matches when the bid passed to sendBidPrice equals the shared floor. Example:
        // sfp(1.0) then sendBidPrice(1.0) gives 1.0 + 0.01 against 1.01.
        if (noFillPrice + 0.01 == bidPrice) {
            adListener?.onAdFailedToLoad(AdError2.noFill)
            return
        }

        // Unlike the banner view, the recorded revenue takes the 0.01 back off; for example,
        // sendBidPrice(2.0) stores 2.01 and adds 2.0.
        if (!floorActive.get()) {
            try {
                val mediationData = AdManager.userData.adUnits.find { entry ->
                    entry.adUnitId == adUnitInfo.adUnitId
                }
                if (mediationData != null) {
                    mediationData.requests++
                    mediationData.requestRevenue = mediationData.requestRevenue + (bidPrice - 0.01)
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adUnitInfo.adUnitId,
                            requests = 1,
                            requestRevenue = bidPrice - 0.01,
                        )
                    )
                }
            } catch (error: Throwable) {
                RemoteErrorLogger.saveErrorLog(
                    StackTraceFormatter.format(10, "\n", error),
                    "LOAD_AD_REW_MEDIATION_EXCEPTION"
                )
            }
        }

        // The current time in milliseconds serves as the request id.
        loadAndReturnAd(System.currentTimeMillis().toString())
        AdStatsRecorder.recordLaunchTime(adUnitInfo.adUnitId)
    }

    /**
     * Everything goes to FullScreenAdManager with three callbacks. The fresh-load one calls g with
     * notifyListener true and an onAdLoaded that re-enters this method with the same id. The last
     * one stores the chosen ad in cachedAd.
     */
    fun loadAndReturnAd(adRequestId: String) {
        FullScreenAdManager.loadFullScreenAd(
            minEcpm = bidPrice,
            adRequestId = adRequestId,
            isMediationCall = floorActive,
            adUnitInfo = adUnitInfo,
            listener = adListener,
            loadAndCacheAd = ::loadAndCacheAd,
            loadAndReturnAd = { id -> g(context, adUnitInfo, id, adListener, rewardListener, bidPrice, true, { loadAndReturnAd(id) }) },
            function = { ad -> cachedAd = ad }
        )
    }

    /**
     * Starts a load with a new time-based id; FullScreenAdManager receives it both when loading
     * and when showing.
     */
    private fun loadAndCacheAd() {
        loadAndReturnAd(System.currentTimeMillis().toString())
    }

    /**
     * Does the ad have the winning bid response
     */
    @Keep
    fun isReady(): Boolean {
        // The held ad, which may be null, and bidPrice are judged by FullScreenAdManager.
        return FullScreenAdManager.isAdAvailable(cachedAd, adUnitInfo, bidPrice)
    }

    /**
     * Sends the bid price
     *
     * @param bidPrice bid price of the ad
     */
    @Keep
    fun sendBidPrice(bidPrice: Double) {
        floorActive.set(false)
        // For example, 1.0 becomes 1.01; loadAd subtracts the 0.01 again when it records request
        // revenue.
        this.bidPrice = bidPrice + 0.01
    }

    @Keep
    fun sendLossNotice(winBidPrice: Double) {
        try {
            // A winBidPrice of 0.0 skips the statistics, but the held ad is still given back
            // below.
            if (winBidPrice != 0.0) {
                val mediationData = AdManager.userData.adUnits.find { entry ->
                    entry.adUnitId == adUnitInfo.adUnitId
                }
                if (mediationData != null) {
                    mediationData.lossCount++
                    mediationData.lossRevenue = mediationData.lossRevenue + winBidPrice
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adUnitInfo.adUnitId,
                            lossRevenue = winBidPrice,
                            lossCount = 1
                        )
                    )
                }
            }

            // The held ad goes back to the shared cache under its lock, so this instance no longer
            // holds it.
            cachedAd?.let {
                synchronized(AdManager.cacheAd) {
                    AdManager.cacheAd.add(it)
                }
                cachedAd = null
            }
        } catch (error: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "LOAD_AD_REW_LOSS_NOTICE_EXCEPTION"
            )
        }
    }

    @Keep
    fun sendWinNotice() {
        try {
            // Without a held ad, nothing is recorded.
            val cachedAd = this.cachedAd ?: return

            // Win revenue comes from BidPriceCalculator using the held ad and bidPrice, not from
            // bidPrice alone as in the banner view.
            val price = BidPriceCalculator.getPublisherEcpm(cachedAd, bidPrice)
            val mediationData = AdManager.userData.adUnits.find { entry ->
                entry.adUnitId == adUnitInfo.adUnitId
            }
            if (mediationData != null) {
                mediationData.winCount++
                mediationData.winRevenue = mediationData.winRevenue + price
            } else {
                AdManager.userData.adUnits.add(
                    UserAdUnitData(
                        adUnitId = adUnitInfo.adUnitId,
                        winCount = 1,
                        winRevenue = price
                    )
                )
            }
        } catch (error: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", error),
                "LOAD_AD_REW_WIN_NOTICE_EXCEPTION"
            )
        }
    }

    /**
     * Sets the AdListener
     *
     * @param listener Listener of [CrackleAdListener] type
     */
    @Keep
    fun setListener(listener: CrackleAdListener) {
        adListener = listener
    }

    /**
     * Sets the RewardListener
     *
     * @param listener Listener of [CrackleUserRewardListener] type
     */
    @Keep
    fun setRewardedListener(listener: CrackleUserRewardListener) {
        rewardListener = listener
    }

    @Keep
    fun sfp(floorPrice: Double) {
        floorActive.set(true)
        // Writes the companion field, so this floor applies to every rewarded instance.
        noFillPrice = floorPrice
        // Stored without the 0.01, so after sfp(1.0) loadAd compares 1.01 with 1.0 and carries on
        // loading.
        bidPrice = floorPrice
    }

    /**
     * Shows the ad
     *
     * @param activity Activity
     * void
     */
    @Keep
    fun showAd(activity: Activity) {
        // FullScreenAdManager receives the held ad and calls the block with the SSP and the ad to
        // show. The block builds wrappers for this single show, using the show time as both start
        // time and request id.
        FullScreenAdManager.showFullScreenAd(
            activity = activity,
            cacheAd = this.cachedAd,
            adUnitInfo = adUnitInfo,
            minEcpm = bidPrice,
            listener = adListener,
            loadAndCacheAd = ::loadAndCacheAd
        ) { ssp, cacheAd ->
            val now = System.currentTimeMillis()
            // The reward reaches rewardListener through the wrapper when the SSP grants it.
            ssp.showRewardedAd(
                activity,
                cacheAd.ad,
                AdListenerWrapper(
                    bidPrice, 0, 0, 0, now, activity, now.toString(), cacheAd.ssp, cacheAd.ssp, {},
                    cacheAd.adUnitInfo, cacheAd.inHouseInfo, AdRequestConfig(), adListener, rewardListener, true, false
                ),
                RewardListenerWrapper(rewardListener, 2),
                CacheAdInvoker(cacheAd, 2),
                AdCacheCallback(cacheAd, 2)
            )
            // Cleared after the ad is handed to the SSP, so a later loadAd makes a new request
            // instead of reporting this ad.
            cachedAd = null
        }
    }
}
