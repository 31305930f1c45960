/*
 * Holds one AdMob rewarded ad for a named ad unit and drives its load, show and teardown on the
 * current activity's UI thread. Loading and showing post runnables that receive this holder, and
 * the loaded flag gates showing. That flag is cleared when a load starts and on destroy. Teardown
 * detaches the ad's callbacks, drops the listener fields and resets state, and falls back to
 * cleanup on the calling thread when no activity is available.
 */
package ads.rewarded2

import ad.model.AdUnitData
import ads.admob.events.AdCallbackRouter
import app.ads.callbacks.DispatchRunnable
import ads.SdkBridge
import app.dispatch.TaskRunnable
import app.download.Logger2
import errors.ErrorReporter
import ads.mediation2.ActivityHolder
import com.google.android.gms.ads.rewarded.RewardedAd
import mediation.adapters.RewardedLoadCallback

class RewardedAdHolder(val adManager: SdkBridge, val adUnitName: String) {
    /**
     * Volatile because it is set to null inside a UI-thread task and read in showAd from whatever
     * thread calls it.
     */
    @Volatile var rewardedAd: RewardedAd? = null
    @Volatile var loaded = false
    var callback: RewardedLoadCallback? = null
    var impressionTracker: AdCallbackRouter? = null
    var eventListener: RewardedEventListener? = null

    /** Runs on the UI thread just before RewardedAd.load; the ad is not loaded until it loads. */
    fun onLoadStarted() {
        Logger2.debug("MultiMediation:", "admob: rewarded: loadAd: $adUnitName")
        loaded = false
    }

    fun destroyRewardedAd() {
        Logger2.debug("MultiMediation:", "admob: rewarded: destroyRewardedAd")
        // A missing activity throws here and falls through to the forced cleanup below
        try {
            val activity = ActivityHolder.getInstance().activity!!
            activity.runOnUiThread { try { rewardedAd?.let { it.fullScreenContentCallback = null; it.onPaidEventListener = null }; rewardedAd = null } catch (_: Exception) { } }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "admob: rewarded: Error during destroy, forcing cleanup", e)
            try { rewardedAd?.let { it.fullScreenContentCallback = null; it.onPaidEventListener = null }; rewardedAd = null } catch (ce: Exception) { Logger2.error("MultiMediation:", "admob: rewarded: Critical cleanup error: ${ce.message}") }
        }
        // These fields and the flag are cleared on the calling thread right away, while the ad
        // reference itself may only be dropped later, when the posted UI task runs.
        callback = null; impressionTracker = null; eventListener = null; loaded = false
        System.gc()
    }

    fun loadAd(adUnitData: AdUnitData): Boolean {
        return try {
            // Returning true only means the load runnable was posted, not that an ad has loaded.
            val activity = ActivityHolder.getInstance().activity ?: return false
            activity.runOnUiThread(DispatchRunnable(adUnitData, this, activity, 8))
            true
        } catch (e: Exception) {
            destroyRewardedAd()
            ErrorReporter.report("admob: rewarded: error - ", e.message, "MultiMediation:")
            false
        }
    }

    fun showAd(): Boolean {
        ErrorReporter.report("admob: rewarded: gotShowCall to rewarded: ", adUnitName, "MultiMediation:")
        // Both checks are needed because onLoadStarted clears loaded without dropping the previous
        // ad, so a reference can exist while a new load is in progress.
        if (rewardedAd == null || !loaded) return false
        return try {
            val activity = ActivityHolder.getInstance().activity ?: return false
            activity.runOnUiThread(TaskRunnable(24, this, activity)); true
        } catch (e: Exception) { Logger2.debug("MultiMediation:", "admob: rewarded: gotShowCall to rewarded: exception $e"); destroyRewardedAd(); false }
    }
}
