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
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import sdk.AdSdk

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

/**
 * Puts the model's loaded banner view on screen (on the UI thread): added once to the activity at
 * the banner placement, 50 dp high, then made visible. A lock ad is shown the same way.
 */
@Suppress("UNUSED_PARAMETER")
private fun MultiTypeAdapter.showBanner(view: MaxAdView?, model: MaxBannerModel, isLockAd: Boolean) {
    val adView = view ?: return
    val activity = ActivityHolder.getInstance().activity ?: return
    if (adView.parent == null) {
        val onTop = AdSdk.getInstance().host?.isBannerPlacementOnTop() == true
        val height = (50 * activity.resources.displayMetrics.density).toInt()
        activity.addContentView(
            adView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, if (onTop) Gravity.TOP else Gravity.BOTTOM)
        )
    }
    adView.visibility = View.VISIBLE
}
