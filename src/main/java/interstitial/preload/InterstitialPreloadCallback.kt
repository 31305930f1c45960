/*
 * Receives AdMob interstitial preload events for one PreloadInterstitialAd. A successful preload
 * builds ad source info from the response and updates the decision maker's network info and
 * request timestamp for the ad unit. It also records an initial-request event, then passes the
 * unit name and info to the AdmobAds target of the controller's settings. Preload failures reach
 * the controller's onAdFailedToLoad through CoroutineLauncher, while exhaustion is only logged.
 */
package interstitial.preload

import ads.mediation2.historyManager
import app.ad.AdSourceInfo
import app.ads.MediationErrorHandler
import app.admon2.MultiMediationTracker
import app.ads3.AdmobAds
import app.download.CoroutineLauncher
import app.download.Logger2
import app.util2.CommonUtils
import sdk.AdSdk
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import com.google.android.gms.ads.preload.PreloadCallbackV2

/**
 * Google AdMob interstitial preloader callback listener
 */
class InterstitialPreloadCallback(
    private val preloadAd: PreloadInterstitialAd
) : PreloadCallbackV2() {
    
    override fun onAdPreloaded(preloadId: String, responseInfo: ResponseInfo?) {
        Logger2.debug(
            TAG, "admob: preload-interstitial: onAdPreloaded - " + preloadId
        )
        Logger2.debug(
            TAG, "admob: preload-interstitial: available ads count: " +
            InterstitialAdPreloader.getNumAdsAvailable(preloadId)
        )

        Logger2.debug(
            TAG,
            "admob: preload-interstitial: available ads count: " + responseInfo?.responseId
        )
        
        // Create AdData from ResponseInfo
        val adData = responseInfo?.let {
            AdSourceInfo(
                networkName = it.loadedAdapterResponseInfo?.adSourceName,
                creativeId = it.responseId,
                networkPlacement = it.loadedAdapterResponseInfo?.adSourceInstanceId
            )
        } ?: AdSourceInfo()
        
        // Hand the loaded ad to the controller
        val controller = preloadAd.preloadInterstitialController
        val adUnitName = preloadAd.adUnitName
        Logger2.debug(
            TAG,
            "interstitial: preload: admobPreloadInterController: interstitial: onAdLoaded - adUnitName: " + adUnitName
        )
        // Bookkeeping failures are logged and swallowed, so the controller is still told that the
        // ad loaded.
        try {
            val adInfo = CommonUtils.getDecisionMaker().getAdUnit(adUnitName)
            // creativeId is passed for both of the last two arguments.
            CommonUtils.getDecisionMaker().updateAdNetworkInfo(
                adUnitName,
                adData.networkName,
                adData.networkPlacement,
                adData.creativeId,
                adData.creativeId
            )
            // The request timestamp is set only when the decision maker knows this unit, but the
            // tracker call below runs either way.
            if (adInfo != null) {
                adInfo.setRequestTimeStamp()
            }
            AdSdk.getInstance().historyManager.tracker.trackRequestWithReason(adInfo, "initial_request")
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "interstitial: preload", e)
        }
        // Runs outside the try block, so this notification happens whether or not the bookkeeping
        // above succeeded.
        val interController = controller.settings
        Logger2.debug(TAG, "admobInterController: interstitial: onAdLoaded")
        (interController.target as AdmobAds).onAdLoaded(adUnitName, adData)

        // Suggest garbage collection
        System.gc()
    }
    
    /**
     * Only logged; no controller or preload state changes when the preloaded ads run out.
     */
    override fun onAdsExhausted(preloadId: String) {
        Logger2.debug(
            TAG, "admob: preload-interstitial: onAdsExhausted - ${preloadId}"
        )
    }
    
    override fun onAdFailedToPreload(preloadId: String, adError: AdError) {
        Logger2.debug(
            TAG, "admob: preload-interstitial: onAdFailedToPreload - " + preloadId + ", error:" + adError.message + " "
        )
        // Forward error to controller
        val controller = preloadAd.preloadInterstitialController
        val message = adError.message
        val adUnitName = preloadAd.adUnitName
        Logger2.debug(
            TAG, "interstitial: preload: onAdFailedToLoad - adUnitName: " + adUnitName + ", error: " + message
        )
        // The controller is notified through CoroutineLauncher instead of being called inline on
        // this callback's thread.
        CoroutineLauncher.launch(
            { controller.onAdFailedToLoad(adUnitName, message) },
            MediationErrorHandler(24)
        )
        
        // Suggest garbage collection
        System.gc()
    }
    
    companion object {
        private const val TAG = "MultiMediation:"
    }
}
