package ads.max.banner

import ad.model.AdUnitData
import app.adbridge.MultiTypeAdapter
import app.ads.callbacks.DispatchRunnable
import app.ads.max.MaxAdsController
import app.ads.max.MaxSdkInitializer
import app.mediation3.AdBridge
import ads.mediation2.ActivityHolder
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxAdView
import errors.ErrorReporter

/**
 * One banner slot per adUnitName; adView and loaded together gate showBanner.
 */
class MaxBannerModel internal constructor(val session: AdBridge, maxAds: MaxAdsController, val adUnitName: String) {

    val requestHelper = MultiTypeAdapter(maxAds, adUnitName)

    @Volatile
    var adView: MaxAdView? = null

    var loaded = false

    /** The MAX revenue listener the SDK initializer holds, set on the banner view when it is built. */
    val revenueListener: MaxAdRevenueListener? = MaxSdkInitializer.maxAdRevenueListener

    /**
     * True means the load was posted to the UI thread, not that it finished; the result arrives
     * through the listener. False only when the activity is missing or posting throws.
     */
    fun loadAd(adUnit: AdUnitData) : Boolean {
        return try {
            val activity = ActivityHolder.getInstance().activity!!
            activity.runOnUiThread {
                DispatchRunnable(this@MaxBannerModel, adUnit, activity, 13).run()
            }
            true
        } catch (e: Exception) {
            ErrorReporter.report(e)
            false
        }
    }

    fun showBanner(isLockAd: Boolean): Boolean {
        ErrorReporter.debugLog("banner: maxBannerModel: showCall: ", adUnitName, "MultiMediation:")
        // True likewise means the show was scheduled on the UI thread.
        return if (adView != null && loaded) {
            try {
                val activity = ActivityHolder.getInstance().activity!!
                activity.runOnUiThread { requestHelper.showBanner(adView, this, isLockAd) }
                true
            } catch (e: Exception) {
                ErrorReporter.report(e)
                false
            }
        } else {
            false
        }
    }
}
