package mediation.platform

import ad.model.AdUnitData
import ad.model.BannerAdUnit
import ads.mediation2.ActivityHolder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads7.AdViewCache
import app.ads7.AppOpenAdCache
import app.ads7.InterstitialAdCache
import app.ads7.RewardedAdCache
import app.aps.AdViewTask
import com.applovin.mediation.ads.MaxAdView
import mediation.max3.MaxAdEventListener
import sdk.AdSdk

/**
 * The MAX ad units' view of the MAX ad objects: a unit is ready when the MAX ad object kept for
 * its ad unit id in its format's cache says it can show now. For banners it keeps the units by
 * placement name and their MAX banner views by ad unit id, and runs the view actions
 * (AdViewTask) on the UI thread.
 */
class AdUnitManager(@JvmField val kind: Int) {

    /** The rewarded controller's check. */
    fun isAdReady(adUnit: AdUnitData): Boolean = isRewardedReady(adUnit)

    /** Keeps a banner unit under its placement name; null drops it. */
    fun storeBannerAdUnit(name: String, adUnit: BannerAdUnit?) {
        if (adUnit == null) AdViewCache.adsByName.remove(name) else AdViewCache.adsByName[name] = adUnit
    }

    fun saveAdUnit(name: String, adUnit: BannerAdUnit?) = storeBannerAdUnit(name, adUnit)

    /** Maps a banner ad unit id to its placement name, where the controller looks ad types up. */
    fun registerAdUnitId(adUnitId: String?, name: String) {
        if (adUnitId != null) AdViewCache.nativeAdsByName[adUnitId] = name
    }

    /**
     * Creates the unit's MAX banner view once, with the shared MAX listener, and puts it at the
     * bottom of the current activity (the top when the host asks for it), 50 dp high. Without an
     * activity nothing is created.
     */
    fun createBannerView(adUnit: BannerAdUnit, visible: Boolean) {
        val activity = ActivityHolder.getInstance().activity ?: return
        if (AdViewCache.getBannerView(adUnit.adUnitId) != null) return
        val view = MaxAdView(adUnit.adUnitId, activity)
        val listener = MaxAdEventListener.instance
        view.setListener(listener)
        view.setRevenueListener(listener)
        view.setRequestListener(listener)
        view.setAdReviewListener(listener)
        view.visibility = if (visible) View.VISIBLE else View.GONE
        AdViewCache.bannerViewsByName[adUnit.adUnitId] = view
        val onTop = AdSdk.getInstance().host?.isBannerPlacementOnTop() == true
        val height = (50 * activity.resources.displayMetrics.density).toInt()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
            if (onTop) Gravity.TOP else Gravity.BOTTOM)
        activity.runOnUiThread { activity.addContentView(view, params) }
    }

    fun hideBanner(adUnit: BannerAdUnit) = runOnView(adUnit, 1)

    fun showBanner(adUnit: BannerAdUnit, visible: Boolean) = runOnView(adUnit, if (visible) 2 else 1)

    /**
     * Requests an ad for the unit's banner view: through the Amazon banner bid first when Amazon
     * bids are on for banners, else straight from MAX. False when the unit has no view.
     */
    fun loadBanner(adUnit: BannerAdUnit, amazonBids: Boolean, multiple: Boolean): Boolean {
        val view = AdViewCache.getBannerView(adUnit.adUnitId) ?: return false
        val activity = ActivityHolder.getInstance().activity ?: return false
        activity.runOnUiThread(if (amazonBids) AdViewTask(view, 0) else Runnable { view.loadAd() })
        return true
    }

    fun requestBannerLoad(adUnit: BannerAdUnit, amazonBids: Boolean, multiple: Boolean): Boolean =
        loadBanner(adUnit, amazonBids, multiple)

    private fun runOnView(adUnit: BannerAdUnit, action: Int) {
        val view = AdViewCache.getBannerView(adUnit.adUnitId) ?: return
        val activity = ActivityHolder.getInstance().activity ?: return
        activity.runOnUiThread(AdViewTask(view, action))
    }

    companion object {
        @JvmStatic
        fun isInterstitialReady(adUnit: AdUnitData): Boolean =
            InterstitialAdCache.getInterstitialAd(adUnit.adUnitId)?.isReady == true

        @JvmStatic
        fun isRewardedReady(adUnit: AdUnitData): Boolean =
            RewardedAdCache.getRewardedAd(adUnit.adUnitId)?.isReady == true

        @JvmStatic
        fun isAppOpenReady(adUnit: AdUnitData): Boolean =
            AppOpenAdCache.getAppOpenAd(adUnit.adUnitId)?.isReady == true

        /** The app-open manager's check. */
        @JvmStatic
        fun isReady(adUnit: AdUnitData): Boolean = isAppOpenReady(adUnit)
    }
}
