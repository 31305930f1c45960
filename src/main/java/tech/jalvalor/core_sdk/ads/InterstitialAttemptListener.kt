/*
 * Handles the events of one interstitial load attempt, forwards them to the user's listener, and
 * decides what happens after a failed load. A sequential unit (concurrency 1) can switch to the
 * SSP of a valid bid from another network, move to the next attempt through selectAndLoad, or give
 * up through handleLoadFailure. A parallel unit counts failures per placement and reports once
 * enough have failed. A dismissal or failed show clears CrackleInterstitialAd.loadInProgress, runs
 * and resets the pending launch action, and may start a reload.
 */
package tech.jalvalor.core_sdk.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig as AdStats
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import app.ads8.CacheAd
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.AdCacheRegistry
import app.ads8.ErrorCounters
import app.interstitial.AppUtils

/**
 * Every constructor value is fixed for this attempt and is passed on unchanged to any retry,
 * except that attempt is raised by one for selectAndLoad.
 */
internal class InterstitialAttemptListener (
    private val adUnit: AdRequestInfo,
    private val placementId: String,
    private val adNetwork: AdStats,
    private val networkId: String,
    private val isBidding: Boolean,
    private val onLoaded: (CacheAd?) -> Unit,
    private val startTime: Long,
    private val context: Context,
    private val listener: CrackleAdListener?,
    private val price: Double,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val useFallback: Boolean,
    private val adUnitName: String,
    private val priority: Int,
    private val loadOptions: ItemDetails?
) : CrackleAdListener {


    /**
     * The click is recorded against this network and its load options before the user hears of it.
     */
    override fun onAdClicked() {
        AdStatsRecorder.recordClick(networkId, loadOptions)

        listener?.onAdClicked()
    }

    override fun onAdDismissed() {
        // The pending action is swapped for a no-op after it runs, so a later dismissal or failed
        // show does not run it again.
        CrackleInterstitialAd.loadInProgress.set(false)
        CrackleInterstitialAd.pendingLaunchAction.run()
        CrackleInterstitialAd.pendingLaunchAction = Runnable { }

        // Any reload starts before the user's onAdDismissed is called, using the same placement,
        // listener and price.
        if (AdManager.shouldReload(adUnit)) {
            CrackleInterstitialAd.loadInterstitial(
                context,
                adUnit,
                placementId,
                listener,
                price
            )
        }

        listener?.onAdDismissed()

    }

    override fun onAdDisplayed() {
        // The unit is marked as displayed before the user listener is told.
        AdCacheRegistry.markDisplayed(adUnit)
        listener?.onAdDisplayed()
    }

    override fun onAdFailedToLoad(adsError: AdsError) {
        // The network id "13" skips every retry branch and goes straight to the failure handler.
        if(networkId == "13") {
            CrackleInterstitialAd.handleLoadFailure(
                adsError,
                context,
                adUnit,
                placementId,
                listener,
                price,
                isBidding,
                onLoaded,
                attempt,
                maxAttempts,
                0.0,
                adNetwork,
                useFallback,
                adUnitName,
                priority,
                loadOptions
            )
        } else if(adUnit.concurrency == 1) {
            // A bidding load with a valid bid from another network whose SSP is registered
            // switches to that SSP at its bid price. The map is read twice under its lock, so
            // ?.let skips the switch if the entry disappears in between.
            if (isBidding && AppUtils.isBidValid(adNetwork) && adNetwork.name != networkId &&
                synchronized(AdManager.sspMap) { AdManager.sspMap[adNetwork.name] != null }) {
                synchronized(AdManager.sspMap) {
                    AdManager.sspMap[adNetwork.name]
                }?.let { ssp ->
                    CrackleInterstitialAd.loadFromSsp(
                        ssp,
                        context,
                        adUnit,
                        placementId,
                        listener,
                        price,
                        true,
                        onLoaded,
                        attempt,
                        maxAttempts,
                        adNetwork.price,
                        adNetwork,
                        useFallback,
                        adUnitName,
                        priority,
                        loadOptions
                    )
                }

            } else if (attempt < maxAttempts - 1) {
                // Example: with maxAttempts 3, attempts 0 and 1 retry here, and attempt 2 falls
                // through to the branches below.
                CrackleInterstitialAd.selectAndLoad(
                    context,
                    adUnit,
                    placementId,
                    listener,
                    price,
                    isBidding,
                    onLoaded,
                    0,
                    attempt + 1,
                    adNetwork,
                    useFallback,
                    AdErrors.internalError,
                    priority
                )
            } else if (AppUtils.isBidValid(adNetwork) && adNetwork.name != networkId &&
                synchronized(AdManager.sspMap) { AdManager.sspMap[adNetwork.name] != null }) {
                synchronized(AdManager.sspMap) {
                    AdManager.sspMap[adNetwork.name]
                }?.let { ssp ->
                    CrackleInterstitialAd.loadFromSsp(
                        ssp,
                        context,
                        adUnit,
                        placementId,
                        listener,
                        price,
                        isBidding,
                        onLoaded,
                        attempt,
                        maxAttempts,
                        adNetwork.price,
                        adNetwork,
                        useFallback,
                        adUnitName,
                        priority,
                        loadOptions
                    )
                }

            } else {
                // With no attempts or alternative SSP left, the failure handler is called.
                CrackleInterstitialAd.handleLoadFailure(
                    adsError,
                    context,
                    adUnit,
                    placementId,
                    listener,
                    price,
                    isBidding,
                    onLoaded,
                    attempt,
                    maxAttempts,
                    0.0,
                    adNetwork,
                    useFallback,
                    adUnitName,
                    priority,
                    loadOptions
                )
            }
        } else {
            // Report the failure only once every parallel request has failed
            ErrorCounters.incrementErrorCount(placementId)
            // Example: with concurrency 2 and maxAttempts 5, the second failure reaches min(5, 2)
            // = 2 and is reported. Removing the counter makes the next round start from zero.
            if (ErrorCounters.getErrorCount(placementId) == minOf(maxAttempts, adUnit.concurrency)) {
                ErrorCounters.removeErrorCount(placementId)
                CrackleInterstitialAd.handleLoadFailure(
                    adsError,
                    context,
                    adUnit,
                    placementId,
                    listener,
                    price,
                    isBidding,
                    onLoaded,
                    attempt,
                    maxAttempts,
                    0.0,
                    adNetwork,
                    useFallback,
                    adUnitName,
                    priority,
                    loadOptions
                )
            }
        }

        // A load failure is recorded on every path, including the ones that retry.
        AdStatsRecorder.recordLoadFailure(startTime, adUnit.adUnitId, networkId)
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        // This follows the same order as onAdDismissed: clear the flag, run and reset the pending
        // action, maybe reload, then tell the user.
        CrackleInterstitialAd.loadInProgress.set(false)
        CrackleInterstitialAd.pendingLaunchAction.run()
        CrackleInterstitialAd.pendingLaunchAction = Runnable { }

        if (AdManager.shouldReload(adUnit)) {
            CrackleInterstitialAd.loadInterstitial(
                context,
                adUnit,
                placementId,
                listener,
                price
            )
        }

        listener?.onAdFailedToShow(adsError)
    }

    override fun onAdLoaded(price: Double) {
        // For parallel units, a success resets the failure counter, so earlier failures do not
        // count toward a later report.
        if (adUnit.concurrency != 1) {
            ErrorCounters.removeErrorCount(placementId)
        }

        AppUtils.cacheBid(adNetwork, networkId)

        // Only bidding loads call onLoaded, with the ad the load cached for this unit. The user
        // listener is not called from this method.
        if (isBidding) {
            onLoaded.invoke(AdCacheRegistry.findCachedAd(adUnit, 0.0))
        }
        // Success stats are recorded for both bidding and non-bidding loads, measured from this
        // attempt's start time.
        AdStatsRecorder.recordLoadSuccess(adUnit.adUnitId, networkId, startTime, isBidding)
    }
}
