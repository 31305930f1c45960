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
import app.bids.InterstitialBidCallback
import app.sensor.AppUtils
import ad.model.AdUnitIt
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import app.download.Logger2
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

    /** The single banner's show: makes the unit's banner view visible; false without a view. */
    fun prepareBannerShow(adUnit: BannerAdUnit, multiple: Boolean): Boolean = showBanner(adUnit, true)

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

    /** Maps an interstitial ad unit id to its placement name, where the multiple interstitials look units up. */
    fun registerInterstitialAdUnitId(adUnitId: String?, name: String) {
        if (adUnitId != null) InterstitialAdCache.unusedAdsMap[adUnitId] = name
    }

    /** Creates the unit's MAX interstitial object with the shared MAX listener; without an activity nothing is created. */
    fun createInterstitialAd(adUnit: AdUnitData) {
        val activity = ActivityHolder.getInstance().activity ?: return
        val ad = MaxInterstitialAd(adUnit.adUnitId, activity)
        val listener = MaxAdEventListener.instance
        ad.setListener(listener)
        ad.setRevenueListener(listener)
        ad.setRequestListener(listener)
        ad.setAdReviewListener(listener)
        InterstitialAdCache.setInterstitialAd(adUnit.adUnitId, ad)
    }

    /** Puts the CPM ceiling and floor (MAX's "mCv4b" and "jC7Fp") on the unit's interstitial object; false without one. */
    fun setAdUnitFloorCeilingRevenue(adUnit: AdUnitData, cpmCeil: String?, cpmFloor: String?): Boolean {
        val ad = InterstitialAdCache.getInterstitialAd(adUnit.adUnitId) ?: return false
        ad.setExtraParameter("mCv4b", cpmCeil)
        ad.setExtraParameter("jC7Fp", cpmFloor)
        return true
    }

    /**
     * Requests an interstitial for the unit: with Amazon bids on, the first load of a unit asks
     * Amazon for a bid and the bid callback loads the ad; otherwise straight from MAX. False when
     * the unit has no ad object.
     */
    fun loadInterstitialPlacement(adUnit: AdUnitIt, amazonBids: Boolean): Boolean {
        val ad = InterstitialAdCache.getInterstitialAd(adUnit.adUnitId) ?: return false
        if (amazonBids && !adUnit.apsBidsSet) {
            try {
                val request = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                request.setSizes(DTBAdSize.DTBVideo(320, 480, AppUtils.getGameSpecificValue("APS_VIDEO_INTERSTITIAL_SLOT_ID")))
                request.loadAd(InterstitialBidCallback(ad, 0))
                adUnit.apsBidsSet = true
            } catch (e: Exception) {
                Logger2.error("Mediation: Max:", "MaxMultipleInterstitials: Amazon: Error in getting amazon interstitial bids")
                ad.loadAd()
            }
        } else {
            ad.loadAd()
        }
        return true
    }

    /** Puts the CPM ceiling and floor on the unit's MAX banner view, as for interstitials; false without a view. */
    fun applyPriceData(adUnit: BannerAdUnit, cpmCeil: String?, cpmFloor: String?, multiple: Boolean): Boolean {
        val view = AdViewCache.getBannerView(adUnit.adUnitId) ?: return false
        view.setExtraParameter("mCv4b", cpmCeil)
        view.setExtraParameter("jC7Fp", cpmFloor)
        return true
    }

    fun updateCpmCeil(adUnit: BannerAdUnit, cpmCeil: String?, cpmFloor: String?, multiple: Boolean): Boolean =
        applyPriceData(adUnit, cpmCeil, cpmFloor, multiple)

    /** False when the unit has no view or there is no activity to run on. */
    private fun runOnView(adUnit: BannerAdUnit, action: Int): Boolean {
        val view = AdViewCache.getBannerView(adUnit.adUnitId) ?: return false
        val activity = ActivityHolder.getInstance().activity ?: return false
        activity.runOnUiThread(AdViewTask(view, action))
        return true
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

        /** Sets the unit's banner view to sit at the top or the bottom of the screen; BannerController.applyPosition lays it out. */
        @JvmStatic
        fun setBannerPosition(adUnit: BannerAdUnit, onTop: Boolean) {
            val params = AdViewCache.getBannerView(adUnit.adUnitId)?.layoutParams as? FrameLayout.LayoutParams ?: return
            params.gravity = if (onTop) Gravity.TOP else Gravity.BOTTOM
        }
    }
}
