/*
 * Handles a preload load failure. When ads remain, it only tracks the failure and bumps the unit's
 * retry count. When none remain, it reports the failure to the target and counts preloader
 * retries, rebuilding the session with a lower floor once the threshold is passed. Every path ends
 * by marking a retry request on the unit.
 */
package interstitial.preload

import ads.mediation2.historyManager
import app.ui.state.StateRecord as AdsConfig
import app.admon2.MultiMediationTracker
import app.ads3.AdmobAds
import app.util2.CommonUtils
import app.download.Logger2 as DebugLog
import sdk.AdSdk
import errors.ErrorReporter

internal suspend fun InterstitialPreloader.onAdFailedToLoad(adUnitName: String, errorString: String) {
    val numAdsAvailable = controller.getAvailableAdCount()
    ErrorReporter.logValue(numAdsAvailable, "interstitial: preload: onAdFailedToLoad: numAdsAvailable: ", "MultiMediation:")


    val adUnitData = CommonUtils.getDecisionMaker().findAdUnit(adUnitName)

    // The count is fetched again rather than reusing numAdsAvailable; a null unit skips this and
    // the other unit updates.
    adUnitData?.lineItemIndex = controller.getAvailableAdCount()

    AdSdk.getInstance().historyManager.tracker.trackRequestWithReason(adUnitData, "initial_request")

    if (numAdsAvailable != 0) {
        // Ads are still available: only track the failure

        AdSdk.getInstance().historyManager.tracker.trackLoadFail(adUnitData, errorString, "")

        adUnitData?.incrementRetryCount()
    } else {
        // No ads available
        (settings.target as AdmobAds).onAdLoadFailed(adUnitName, errorString)
        
        retryCount++
        ErrorReporter.logValue(retryCount, "interstitial: preload: onAdFailedToLoad: retryCount incremented to: ", "MultiMediation:")
        
        val threshold = (floorConfig.config as AdsConfig).preloadConfig.retryThreshold
        ErrorReporter.logValue(threshold, "interstitial: preload: onAdFailedToLoad: retryThreshold: ", "MultiMediation:")

        // The test is strictly greater: with threshold 3, the reload happens when retryCount
        // reaches 4, then the counter restarts at 0.
        if (retryCount > threshold) {
            DebugLog.d("MultiMediation:", "interstitial: preload: onAdFailedToLoad: destroying current preload session and reloading with decreased floor")
            controller.destroy()
            loadInterstitialAd("floor_decrease")
            retryCount = 0
        }
    }

    adUnitData?.onAdRequest("retry_request")
}
