/*
 * Receives the load, show and click events of one ad request in a waterfall and decides what
 * happens next. It passes events on to the caller's listeners, records stats, and after a failed
 * load starts the next waterfall entry, an SSP bid load or a final failure path. Each instance has
 * one of two modes, fixed by the public constructor used, and most handlers branch on it to pick
 * casts and loaders. Shared state lives outside the class: AdManager.sspMap, read under its own
 * lock, ErrorCounters keyed by ad unit id, AdCacheRegistry and AdStatsRecorder. index and total
 * place this request among total waterfall entries.
 */
package ads.bridge

import android.content.Context
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.ErrorCounters
import app.functions.NoArgFunction
import app.interstitial.AppUtils
import com.moloco.sdk.internal.services.usertracker.RewardedAdManager
import tech.jalvalor.core_sdk.AdsError
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * Mode 0 serves an ad view: [adListener] holds a [NoArgFunction] callback and [rewardListener] a
 * [CrackleAdViewAdListener]. Mode 1 serves a rewarded interstitial: [adListener] holds a [CrackleAdListener]
 * and [rewardListener] a [CrackleUserRewardListener].
 */
internal class AdEventListener private constructor(
    private val mode: Int,
    private val timeoutSeconds: Double,
    private val index: Int,
    private val total: Int,
    private val retryDelay: Int,
    private val loadStartTime: Long,
    private val context: Context,
    private val adUnitId: String,
    private val adUnitName: String,
    private val adUnitIdOverride: String,
    private val onAdLoaded: NoArgFunction,
    private val adUnitInfo: AdRequestInfo,
    private val adRequestConfig: AdRequestConfig,
    private val adListener: Any?,
    private val rewardListener: Any?,
    private val useBidding: Boolean,
    private val showOnLoad: Boolean

) : CrackleAdViewAdListener, CrackleAdListener {

    /**
     * Builds a mode 1 listener for a rewarded interstitial. adListener and rewardListener go
     * straight into the slots of the same name, so the later casts to CrackleAdListener and
     * CrackleUserRewardListener match these arguments.
     */
    constructor(
        timeoutSeconds: Double,
        index: Int,
        total: Int,
        retryDelay: Int,
        loadStartTime: Long,
        context: Context,
        adUnitId: String,
        adUnitName: String,
        adUnitIdOverride: String,
        onAdLoaded: NoArgFunction,
        adUnitInfo: AdRequestInfo,
        adRequestConfig: AdRequestConfig,
        adListener: CrackleAdListener?,
        rewardListener: CrackleUserRewardListener?,
        useBidding: Boolean,
        showOnLoad: Boolean
    ) : this(
        1,
        timeoutSeconds,
        index,
        total,
        retryDelay,
        loadStartTime,
        context,
        adUnitId,
        adUnitName,
        adUnitIdOverride,
        onAdLoaded,
        adUnitInfo,
        adRequestConfig,
        adListener,
        rewardListener,
        useBidding,
        showOnLoad
    )

    /**
     * Builds a mode 0 listener for an ad view, with the slots swapped: callback goes into
     * adListener and adViewListener into rewardListener. That is why mode 0 handlers cast
     * rewardListener to CrackleAdViewAdListener and adListener to NoArgFunction.
     */
    constructor(
        timeoutSeconds: Double,
        index: Int,
        total: Int,
        retryDelay: Int,
        loadStartTime: Long,
        context: Context,
        adUnitId: String,
        adUnitName: String,
        adUnitIdOverride: String,
        onAdLoaded: NoArgFunction,
        callback: NoArgFunction?,
        adUnitInfo: AdRequestInfo,
        adRequestConfig: AdRequestConfig,
        adViewListener: CrackleAdViewAdListener?,
        useBidding: Boolean,
        showOnLoad: Boolean
    ) : this(
        0,
        timeoutSeconds,
        index,
        total,
        retryDelay,
        loadStartTime,
        context,
        adUnitId,
        adUnitName,
        adUnitIdOverride,
        onAdLoaded,
        adUnitInfo,
        adRequestConfig,
        callback,
        adViewListener,
        useBidding,
        showOnLoad
    )

    /**
     * Mode 0 forwards the click to the view listener and records no stats. Any other mode first
     * records the click under adUnitName and then forwards it. The safe call skips a null
     * listener.
     */
    override fun onAdClicked() {
        when (mode) {
            0 -> (rewardListener as CrackleAdViewAdListener?)?.onAdClicked()
            else -> {
                AdStatsRecorder.recordClick(adUnitName, null)
                (adListener as CrackleAdListener?)?.onAdClicked()
            }
        }
    }

    /**
     * When AdManager.shouldReload allows it, a new rewarded ad is requested with the same
     * listeners and timeout before the caller hears of the dismissal. Inside apply, this is
     * adListener, so context and adUnitInfo need the qualified this@AdEventListener.
     */
    override fun onAdDismissed() {
        adListener.apply {
            if (AdManager.shouldReload(adUnitInfo)) {
                RewardedAdManager.loadRewardedAd(
                    this@AdEventListener.context,
                    this@AdEventListener.adUnitInfo,
                    adUnitId,
                    this as CrackleAdListener?,
                    rewardListener as CrackleUserRewardListener?,
                    timeoutSeconds
                )
            }
            (this as CrackleAdListener?)?.onAdDismissed()
        }
    }

    /**
     * Marks the ad as displayed in the shared cache registry before notifying the caller. This
     * handler does not branch on mode.
     */
    override fun onAdDisplayed() {
        AdCacheRegistry.markDisplayed(adUnitInfo)
        (adListener as CrackleAdListener?)?.onAdDisplayed()

    }

    /**
     * When adUnitInfo.t is 1, the steps are tried in this order: an SSP bid if bidding is on, then
     * the next waterfall index, then an SSP bid whatever useBidding is, then the final failure
     * path. For any other t, failures are counted per adUnitId, and only the one that brings the
     * count to min(total, t) takes the failure path. Both modes record the failed load at the end,
     * whether or not another load was started.
     */
    override fun onAdFailedToLoad(e: AdsError) {
        when (mode) {
            0 -> {
                if (adUnitInfo.t == 1) {
                    // The bid is used only when it is valid, its name differs from adUnitName and
                    // sspMap holds an entry under that name. If any of these fails, the branches
                    // below are tried.
                    if (useBidding && AppUtils.isBidValid(adRequestConfig) && adRequestConfig.name != adUnitName &&
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adRequestConfig.name] } != null) {
                        // The sspMap lock is held only for the lookup; the load runs outside it.
                        // With no entry for n the later branches are tried instead.
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adRequestConfig.name] }?.let { ssp ->
                            AdWaterfallLoader.loadFromSsp(
                                ssp,
                                context,
                                listOf(CrackleAdFormat.Native),
                                adUnitInfo,
                                adUnitId,
                                rewardListener as CrackleAdViewAdListener?,
                                timeoutSeconds,
                                true,
                                AtomicBoolean(false),
                                onAdLoaded,
                                (adListener as NoArgFunction?) ?: {},
                                index,
                                total,
                                adRequestConfig.price,
                                adRequestConfig,
                                showOnLoad,
                                adUnitIdOverride,
                                retryDelay,
                                null
                            )
                        }
                    } else if (index < total - 1) {
                        // Moves one step down the waterfall. With index 1 and total 3, the next
                        // load uses index 2. At index 2 this branch is skipped, because 2 < 2 is
                        // false. Each call gets a fresh AtomicBoolean, and a null callback becomes
                        // an empty lambda.
                        AdWaterfallLoader.loadBidWaterfall(
                            context,
                            listOf(CrackleAdFormat.Native),
                            adUnitInfo,
                            adUnitId,
                            rewardListener as CrackleAdViewAdListener?,
                            timeoutSeconds,
                            useBidding,
                            AtomicBoolean(false),
                            onAdLoaded,
                            (adListener as NoArgFunction?) ?: {},
                            0,
                            index + 1,
                            adRequestConfig,
                            showOnLoad,
                            AdErrors.internalError,
                            retryDelay
                        )
                    } else if (AppUtils.isBidValid(adRequestConfig) && adRequestConfig.name != adUnitName &&
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adRequestConfig.name] } != null) {
                        // Same SSP load as the first branch, but reached only after the waterfall
                        // is used up. It passes useBidding as given instead of true. In the first
                        // branch useBidding was already true, so the value can only differ here.
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adRequestConfig.name] }?.let { ssp ->
                            AdWaterfallLoader.loadFromSsp(
                                ssp,
                                context,
                                listOf(CrackleAdFormat.Native),
                                adUnitInfo,
                                adUnitId,
                                rewardListener as CrackleAdViewAdListener?,
                                timeoutSeconds,
                                useBidding,
                                AtomicBoolean(false),
                                onAdLoaded,
                                (adListener as NoArgFunction?) ?: {},
                                index,
                                total,
                                adRequestConfig.price,
                                adRequestConfig,
                                showOnLoad,
                                adUnitIdOverride,
                                retryDelay,
                                null
                            )
                        }
                    } else {
                         // Nothing is left to try, so the error goes to retryAfterFailure with the
                         // current index, total and the bid's price.
                         AdWaterfallLoader.retryAfterFailure(
                            e,
                            context,
                            listOf(CrackleAdFormat.Native),
                            adUnitInfo,
                            adUnitId,
                            rewardListener as CrackleAdViewAdListener?,
                            timeoutSeconds,
                            useBidding,
                            AtomicBoolean(false),
                            onAdLoaded,
                            (adListener as NoArgFunction?) ?: {},
                            index,
                            total,
                            adRequestConfig.price,
                            adRequestConfig,
                            showOnLoad,
                            adUnitIdOverride,
                            retryDelay,
                            null
                        )
                    }
                } else {

                     // Counts one failure for this ad unit in ErrorCounters. The count is shared
                     // with any other listener that uses the same adUnitId.
                     AdWaterfallLoader.apply {
                        ErrorCounters.incrementErrorCount(adUnitId)
                        // Only the failure that makes the count equal min(total, t) goes on. With
                        // total 3 and t 2 the limit is 2: the first failure is only counted, and
                        // the second clears the counter and retries. The test is equality, so a
                        // count already past the limit does not match again until the counter is
                        // cleared.
                        if (ErrorCounters.getErrorCount(adUnitId) == minOf(
                                total,
                                adUnitInfo.t
                            )
                        ) {
                            // Clearing the counter before the retry starts the next round of
                            // failures again from zero.
                            ErrorCounters.removeErrorCount(adUnitId)
                            AdWaterfallLoader.retryAfterFailure(
                                e,
                                context,
                                listOf(CrackleAdFormat.Native),
                                adUnitInfo,
                                adUnitId,
                                rewardListener as CrackleAdViewAdListener?,
                                timeoutSeconds,
                                useBidding,
                                AtomicBoolean(false),
                                onAdLoaded,
                                (adListener as NoArgFunction?) ?: {},
                                index,
                                total,
                                adRequestConfig.price,
                                adRequestConfig,
                                showOnLoad,
                                adUnitIdOverride,
                                retryDelay,
                                null
                            )
                        }
                    }
                }

                // Runs after whichever branch above ran. Each failed response is recorded once,
                // with loadStartTime, adUnitInfo.adUnitId and adUnitName.
                AdStatsRecorder.recordFailedLoad(
                    loadStartTime,
                    adUnitInfo.adUnitId,
                    adUnitName
                )
            }
            else -> {
                // Mode 1 follows the same decision order as mode 0 but uses the
                // rewarded-interstitial loaders. These take the reward listener alongside the ad
                // listener and get onAdLoaded wrapped in a lambda.
                if (adUnitInfo.t == 1) {
                    if (useBidding && AppUtils.isBidValid(adRequestConfig) && adRequestConfig.name != adUnitName &&
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adRequestConfig.name] } != null) {
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adRequestConfig.name] }?.let { ssp ->
                            CrackleRewardedInterstitialAd.h.loadFromSsp(
                                ssp,
                                context,
                                adUnitInfo,
                                adUnitId,
                                adListener as CrackleAdListener?,
                                rewardListener as CrackleUserRewardListener?,
                                timeoutSeconds,
                                true,
                                { onAdLoaded() },
                                index,
                                total,
                                adRequestConfig.price,
                                adRequestConfig,
                                showOnLoad,
                                adUnitIdOverride,
                                retryDelay
                            )
                        }
                    } else if (index < total - 1) {
                        // Next waterfall entry for the rewarded interstitial, at index + 1. It is
                        // reached only while index is below total - 1.
                        CrackleRewardedInterstitialAd.h.loadWaterfall(
                            context,
                            adUnitInfo,
                            adUnitId,
                            adListener as CrackleAdListener?,
                            rewardListener as CrackleUserRewardListener?,
                            timeoutSeconds,
                            useBidding,
                            { onAdLoaded() },
                            0,
                            index + 1,
                            adRequestConfig,
                            showOnLoad,
                            AdErrors.internalError,
                            retryDelay
                        )
                    } else if (AppUtils.isBidValid(adRequestConfig) && adRequestConfig.name != adUnitName &&
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adRequestConfig.name] } != null) {
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adRequestConfig.name] }?.let { ssp ->
                            CrackleRewardedInterstitialAd.h.loadFromSsp(
                                ssp,
                                context,
                                adUnitInfo,
                                adUnitId,
                                adListener as CrackleAdListener?,
                                rewardListener as CrackleUserRewardListener?,
                                timeoutSeconds,
                                useBidding,
                                { onAdLoaded() },
                                index,
                                total,
                                adRequestConfig.price,
                                adRequestConfig,
                                showOnLoad,
                                adUnitIdOverride,
                                retryDelay
                            )
                        }
                    } else {
                        // Final failure path for mode 1. The error goes to
                        // RewardedAdManager.notifyAdLoadFailed with both listeners, the timeout,
                        // useBidding and the retry delay.
                        RewardedAdManager.notifyAdLoadFailed(
                            e,
                            context,
                            adUnitInfo,
                            adUnitId,
                            adListener as CrackleAdListener?,
                            rewardListener as CrackleUserRewardListener?,
                            timeoutSeconds,
                            useBidding,
                            retryDelay
                        )
                    }
                } else {

                    // Same count-to-min(total, t) rule as mode 0. The receiver of let is not used
                    // inside the block.
                    CrackleRewardedInterstitialAd.h.let {
                        ErrorCounters.incrementErrorCount(adUnitId)
                        if (ErrorCounters.getErrorCount(adUnitId) == minOf(
                                total,
                                adUnitInfo.t
                            )
                        ) {
                            ErrorCounters.removeErrorCount(adUnitId)
                            // Reached once per round, just after the counter hits the limit and is
                            // cleared.
                            RewardedAdManager.notifyAdLoadFailed(
                                e,
                                context,
                                adUnitInfo,
                                adUnitId,
                                adListener as CrackleAdListener?,
                                rewardListener as CrackleUserRewardListener?,
                                timeoutSeconds,
                                useBidding,
                                retryDelay
                            )
                        }
                    }
                }


                // Mode 1 also records the failure once, after whichever branch ran.
                AdStatsRecorder.recordFailedLoad(
                    loadStartTime,
                    adUnitInfo.adUnitId,
                    adUnitName
                )
            }
        }
    }

    /**
     * Same reload-then-forward order as onAdDismissed. A failed show still requests a fresh
     * rewarded ad when shouldReload allows it, and then passes e on to the caller.
     */
    override fun onAdFailedToShow(e: AdsError) {
        adListener.apply {
            if (AdManager.shouldReload(adUnitInfo)) {
                RewardedAdManager.loadRewardedAd(
                    this@AdEventListener.context,
                    this@AdEventListener.adUnitInfo,
                    adUnitId,
                    this as CrackleAdListener?,
                    rewardListener as CrackleUserRewardListener?,
                    timeoutSeconds
                )
            }
            (this as CrackleAdListener?)?.onAdFailedToShow(e)
        }
    }

    /**
     * Both modes run the same steps. The per-unit error counter is cleared only when t is not 1,
     * the same case in which onAdFailedToLoad counts failures, so a success resets that count. The
     * bid config is then cached under adUnitName, and the load is recorded with loadStartTime.
     */
    override fun onAdLoaded(d: Double) {
        when (mode) {
            0 -> {
                if (adUnitInfo.t != 1) {
                    ErrorCounters.removeErrorCount(adUnitId)
                }
                AppUtils.cacheBid(adRequestConfig, adUnitName)
                // Without bidding, this handler invokes no success callback.
                if (useBidding) onAdLoaded.invoke()
                AdStatsRecorder.recordLoaded(adUnitInfo.adUnitId, adUnitName, loadStartTime, useBidding)
            }
            else -> {
                if (adUnitInfo.t != 1) {
                    ErrorCounters.removeErrorCount(adUnitId)
                }
                AppUtils.cacheBid(adRequestConfig, adUnitName)
                if (useBidding) onAdLoaded.invoke()
                AdStatsRecorder.recordLoaded(adUnitInfo.adUnitId, adUnitName, loadStartTime, useBidding)
            }
        }
    }

}
