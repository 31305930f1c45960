/*
 * Keeps one AdMob interstitial for a named ad unit, with a ready flag and the load, routing and
 * logging objects tied to it. tryShow, showAd and destroy each post a runnable to the current
 * activity's UI thread. destroy falls back to clearing the ad's callbacks on the calling thread
 * when no activity is tracked or posting throws.
 */
package ads.admob.events

import ads.ListenerAdapter
import ads.SdkBridge
import app.ads.callbacks.DispatchRunnable
import app.ads.callbacks.RunnableDispatcher
import com.google.android.gms.ads.interstitial.InterstitialAd
import ad.model.AdUnitData
import ads.mediation2.ActivityHolder as ActivityTracker
import mediation.adapters.InterstitialLoadCallback
import errors.ErrorReporter as LogHelper
import app.dispatch.TaskRunnable
import app.download.Logger2

class InterstitialHolder(
    val reporter: SdkBridge,
    val adUnitName: String
) {
    /**
     * Volatile because SDK callbacks, launchIo blocks and the UI thread all read and write this
     * field, and each must see the latest write.
     */
    @Volatile
    var interstitialAd: InterstitialAd? = null

    @Volatile
    var ready = false
    var provider: InterstitialLoadCallback? = null
    var metricsListener: AdCallbackRouter? = null
    var loadLogger: ListenerAdapter? = null

    /** Runs on the UI thread just before InterstitialAd.load; the ad is not ready until it loads. */
    fun onLoadStarted() {
        Logger2.debug("MultiMediation:", "admob: interstitial: loadAd: $adUnitName")
        ready = false
    }

    fun destroy() {
        Logger2.debug("MultiMediation:", "admob: interstitial: destroyInterstitialAd")
        try {
            // A missing activity falls through to the forced cleanup below.
            val activity = ActivityTracker.getInstance().currentActivity!!
            activity.runOnUiThread(RunnableDispatcher(this, 23))
        } catch (e: Exception) {
            Logger2.errorWithException(
                "MultiMediation:",
                "admob: interstitial: Error during destroy, forcing cleanup",
                e
            )
            try {
                val ad = interstitialAd
                if (ad != null) {
                    ad.fullScreenContentCallback = null
                    ad.onPaidEventListener = null
                }
                interstitialAd = null
            } catch (e2: Exception) {
                LogHelper.log("admob: interstitial: Critical cleanup error: ", e2.message, "MultiMediation:")
            }
        }
        // These run whether or not the teardown was posted, so the references drop at once, while
        // a posted runnable may run afterwards.
        provider = null
        metricsListener = null
        loadLogger = null
        ready = false
        System.gc()
    }

    /**
     * Returns true once the show runnable is posted, not once the ad appears. Returns false with
     * no ad, when not ready, with no activity, or when posting throws; the last case also destroys
     * the holder.
     */
    fun tryShow(): Boolean {
        LogHelper.log(
            "admob: interstitial: gotShowCall to interstitial: ",
            adUnitName, "MultiMediation:"
        )
        if (interstitialAd == null || !ready) return false

        return try {
            val activity = ActivityTracker.getInstance().currentActivity ?: return false
            activity.runOnUiThread(TaskRunnable(21, this, activity))
            true
        } catch (e: Exception) {
            Logger2.debug(
                "MultiMediation:",
                "admob: interstitial: gotShowCall to interstitial: " +
                        "exception $e"
            )
            destroy()
            false
        }
    }
    /**
     * Unlike tryShow, this checks neither interstitialAd nor ready, and a missing activity returns
     * silently.
     */
    fun showAd(adUnitData: AdUnitData) {
        try {
            val activity = ActivityTracker.getInstance().currentActivity ?: return
            activity.runOnUiThread(DispatchRunnable(adUnitData, this, activity, 7))
        } catch (e: Exception) {
            destroy()
            LogHelper.log(
                "admob: interstitial: error - ", e.message,
                "MultiMediation:"
            )
        }
    }
}
