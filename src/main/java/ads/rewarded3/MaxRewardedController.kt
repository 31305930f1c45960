/*
 * Wraps one MAX rewarded ad for the unit named by adUnitName, held in rewardedAd and paired with a
 * listener built from the given controllers. Building an instance makes sure one process-wide
 * revenue listener exists on MaxSdkInitializer. showAd and destroy both run the ad call on the
 * current activity's UI thread.
 */
package ads.rewarded3

import ads.mediation2.ActivityHolder
import app.ads.max.MaxAdsController
import app.ads.max.MaxRewardedListener
import app.ads.max.MaxSdkInitializer
import app.admon.AdsManager
import app.download.Logger2
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxRewardedAd
import max.controllers.MaxAdControllers

class MaxRewardedController internal constructor(
    instance: MaxAdControllers,
    maxAds: MaxAdsController,
    val adUnitName: String
) {

    private val TAG = "MultiMediation:"

    var rewardedAd: MaxRewardedAd? = null
    internal val rewardedListener = MaxRewardedListener(instance)

    /**
     * Only the first instance creates the shared listener, and later instances reuse it.
     */
    init {
        if (MaxSdkInitializer.maxAdRevenueListener == null) {
            MaxSdkInitializer.maxAdRevenueListener = AdsManager(maxAds)
        }
    }

    /**
     * The init block above runs first, in declaration order, so the shared listener is already set
     * when this cast reads it.
     */
    val revenueListener = MaxSdkInitializer.maxAdRevenueListener as MaxAdRevenueListener

    /**
     * Destroy the rewarded ad
     */
    fun destroy() {
        Logger2.debug(TAG, "max: rewarded: destroyRewardedAd")
        try {
            // A null activity throws here, and cleanup then falls to the catch branch, which runs
            // on the calling thread.
            ActivityHolder.getInstance().activity!!.runOnUiThread {
                rewardedAd?.destroy()
                rewardedAd = null
            }
        } catch (e: Exception) {
            Logger2.debug(TAG, "max: rewarded: Error during destroy, forcing cleanup: ${e.message}")
            // Force cleanup even if callbacks fail
            try {
                rewardedAd?.let { ad ->
                    ad.setListener(null)
                    ad.setRevenueListener(null)
                    ad.destroy()
                }
                // rewardedAd ends up null on every path, even after a second failure, so later
                // showAd calls return false.
                rewardedAd = null
            } catch (cleanupException: Exception) {
                Logger2.debug(TAG, "max: rewarded: Critical cleanup error: ${cleanupException.message}")
                rewardedAd = null
            }
        }
    }

    /**
     * Show the rewarded ad if available
     */
    fun showAd(): Boolean {
        Logger2.debug(TAG, "max: rewarded: gotShowCall to rewarded: $adUnitName")

        // True only means the show was posted to the UI thread. False covers a missing ad, an ad
        // that is not ready, a missing activity, or an exception.
        rewardedAd?.takeIf { it.isReady }?.let { ad ->
            return try {
                val activity = ActivityHolder.getInstance().activity ?: return false
                activity.runOnUiThread {
                    ad.showAd()
                }
                true
            } catch (e: Exception) {
                Logger2.errorWithException(TAG, "Exception occurred", e)
                false
            }
        }

        return false
    }
}
