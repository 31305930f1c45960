/*
 * Holds the state of one AdMob interstitial preload for an ad unit: the preload ID, the loaded ad
 * and the callbacks tied to it. preload and showIfAvailable post their work to the current
 * activity's UI thread. destroy posts teardown there too, or runs it directly when no activity
 * exists. An empty preloadId means no preload exists, and each preloader call here is guarded on
 * it.
 */
package interstitial.preload

import ad.model.AdUnitData as AdInfo
import ads.ListenerAdapter
import ads.admob.events.AdCallbackRouter
import ads.mediation2.ActivityHolder
import app.ads.callbacks.RunnableDispatcher
import app.dispatch.TaskRunnable
import app.download.Logger2
import app.download.CoroutineLauncher
import app.ads.MediationErrorHandler
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader

class PreloadInterstitialAd(
    val preloadInterstitialController: InterstitialPreloader,
    val adUnitName: String
) {

    var callback: InterstitialPreloadCallback? = null
    var showCallback: AdCallbackRouter? = null
    var fullScreenCallback: ListenerAdapter? = null
    /**
     * Volatile, so writes to the ad are visible to reads on other threads.
     */
    @Volatile
    var interstitialAd: InterstitialAd? = null
    var preloadId: String = ""

    fun destroy() {
         Logger2.debug(
            TAG, "admob: preload-interstitial: destroyPreloadInterstitialAd"
        )

        try {
            // With an activity, cleanup is posted through RunnableDispatcher and this method does
            // not wait for it. Without one, the preloader entry is destroyed and the ad's
            // callbacks are detached here.
            val activity = ActivityHolder.getInstance().activity
            if (activity != null) {
                activity.runOnUiThread(
                    RunnableDispatcher(this, 24)
                )
            } else {
                if (preloadId.isNotEmpty()) {
                    InterstitialAdPreloader.destroy(preloadId)
                }
                val ad = interstitialAd
                if (ad != null) {
                    ad.fullScreenContentCallback = null
                    ad.onPaidEventListener = null
                }
                interstitialAd = null
            }
        } catch (e: Exception) {
            Logger2.errorWithException(
                TAG, "Exception in admob preload interstitial", e
            )

            // Repeats the direct cleanup so an exception from the post still releases the preload
            // and the ad; failures here are only logged.
            try {
                if (preloadId.isNotEmpty()) {
                    InterstitialAdPreloader.destroy(preloadId)
                    Logger2.debug(
                        TAG, "admob: preload-interstitial: destroyPreloadInterstitialAd: DESTROY COMPLETE"
                    )
                }

                val ad = interstitialAd
                if (ad != null) {
                    ad.fullScreenContentCallback = null
                    ad.onPaidEventListener = null
                }
                interstitialAd = null
            } catch (e2: Exception) {
                Logger2.debug(
                    TAG, "admob: preload-interstitial: Critical cleanup error: " + e2.message
                )
            }
        }

        // Callback references are cleared on every path, even while posted UI-thread cleanup is
        // still pending.
        callback = null
        showCallback = null
        fullScreenCallback = null
        System.gc()
    }

    /**
     * Returns 0 before any preload ID exists instead of querying the preloader.
     */
    fun getAvailableAdCount(): Int {
        if (preloadId.isNotEmpty()) {
            return InterstitialAdPreloader.getNumAdsAvailable(preloadId)
        }
        return 0
    }

    /**
     * Returns true once loading is posted, not when an ad arrives. A null adInfo returns false
     * without destroying, while a missing activity throws inside the try, destroys this instance
     * and returns false.
     */
    fun preload(adInfo: AdInfo?, adRequest: Int): Boolean {
        try {
            val activity = ActivityHolder.getInstance().activity!!
            
            if (adInfo == null) {
                Logger2.debug(
                    TAG, "admob: preload-interstitial: adUnitId is empty, returning: " + adUnitName
                )
                return false
            }
            activity.runOnUiThread(PreloadDispatcher(this, adInfo, adRequest, 0))
            return true
        } catch (e: Exception) {
            Logger2.debug(
                TAG, "admob: preload-interstitial: error: " + e.message
            )
            destroy()
            return false
        }
    }



    fun showIfAvailable(): Boolean {
        Logger2.debug(
            TAG, "admob: preload-interstitial: gotShowCall for: " + adUnitName
        )

        // True below means a show task was posted to the UI thread, not that the ad was shown.
        if (preloadId.isEmpty() || !InterstitialAdPreloader.isAdAvailable(preloadId)) {
            Logger2.debug(
                TAG, "admob: preload-interstitial: no preloaded ad available"
            )
            return false
        } else {
            try {
                val activity = ActivityHolder.getInstance().activity!!
                activity.runOnUiThread(TaskRunnable(22, this, activity))
                return true
            } catch (e: Exception) {
                Logger2.debug(
                    TAG, "admob: preload-interstitial: show exception: " + e
                )
                // A failure to post the show is reported to the controller as a load failure
                // through CoroutineLauncher.
                val errorMsg = e.message ?: "Unknown error"
                CoroutineLauncher.launch({ preloadInterstitialController.onAdFailedToLoad(adUnitName, errorMsg) }, MediationErrorHandler(24))
                return false
            }
        }
    }

    companion object {
        private const val TAG = "MultiMediation:"
    }

}
