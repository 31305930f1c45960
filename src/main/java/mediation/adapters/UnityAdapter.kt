/*
 * Loads and shows Unity Ads interstitial, rewarded and banner ads for three
 * ExternalWaterfallController listeners, which each instance captures at construction. The canShow
 * methods start loads and return true once a request is issued. The Unity listener classes then
 * report results through those listeners, and setKeywords and setPlacement show an interstitial or
 * rewarded ad. load, show and destroy each null one listener; after that, the canShow method for
 * that format returns false and its callbacks do nothing.
 */
package mediation.adapters

import android.view.View
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import ads.mediation2.ActivityHolder
import app.download.Logger2
import placement.PlacementInfo
import time.WallClock

/**
 * Unity Ads mediation adapter.
 */
class UnityAdapter(val slotId: Int) : AdAdapter {
    var loadedAt = 0L
    var shownAt = 0L
    var showCount = 0
    var bannerView: BannerView? = null
    var bannerContainer: View? = null

    @Volatile
    var bannerListener: ExternalAdapter? = ExternalAdapter.backupInstance

    @Volatile
    var interstitialListener: ExternalAdapter? = ExternalAdapter.instance

    @Volatile
    var rewardedListener: ExternalAdapter? = ExternalAdapter.lastInstance

    override fun load() {
        interstitialListener = null
    }

    override fun show() {
        // Unity banner destruction only.
        bannerView?.let {
            // The listener is detached before destroy, so no later banner callback reaches
            // UnityBannerListener for this view.
            it.setListener(null)
            it.destroy()
            bannerView = null
            bannerContainer = null
        }
        bannerListener = null
    }

    override fun destroy() {
        rewardedListener = null
    }

    override fun getStatus(): Int = showCount

    override fun getExpiryTime(): Long = shownAt

    override fun getLoadTime(): Long = loadedAt

    override fun getPrice(micros: Int): Double = -1.0

    override fun pause() {
        showCount++
    }

    override fun resume() {
        // No-op for Unity.
    }

    /**
     * Returns bannerContainer, which UnityBannerListener sets only after a successful load. It is
     * therefore null until then and again after show.
     */
    override fun getBannerView(): Any? = bannerContainer

    override fun getExtras(): Map<String, Any?> = mapOf()

    /**
     * Shows an interstitial for placementId. It reports -5603 when the SDK is not initialized and
     * -5001 when no activity is current; otherwise it calls UnityAds.show with a show listener
     * tied to this adapter.
     */
    override fun setKeywords(placementId: String) {
        interstitialListener ?: return
        if (!UnityAds.isInitialized()) {
            interstitialListener?.onInterstitialDisplayFailed(-5603)
            return
        }
        val ctx = ActivityHolder.getInstance().currentActivity
        if (ctx == null) {
            interstitialListener?.onInterstitialDisplayFailed(-5001)
            return
        }
        Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: interstitial: unity: showing interstitial ad for placement: $placementId")
        UnityAds.show(ctx, placementId, UnityInterstitialShowListener(this))
    }

    override fun setPlacement(placementId: String) {
        rewardedListener ?: return
        if (!UnityAds.isInitialized()) {
            rewardedListener?.onRewardedDisplayFailed(-5603)
            return
        }
        val ctx = ActivityHolder.getInstance().currentActivity
        if (ctx == null) {
            rewardedListener?.onRewardedDisplayFailed(-5001)
            return
        }
        Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: rewarded: unity: showing rewarded ad for placement: $placementId")
        UnityAds.show(ctx, placementId, UnityRewardedShowListener(this))
    }

    fun canShowBanner(placementInfo: PlacementInfo): Boolean {
        if (bannerListener == null) {
            return false
        }
        if (UnityAds.isInitialized()) {
            val act = ActivityHolder.getInstance().currentActivity ?: return false
            markLoaded()
            // The view is stored before its listener is set and its load starts, so show can
            // destroy it even while the load is pending.
            BannerView(act, placementInfo.placementId).also { bannerView = it; it.setListener(UnityBannerListener(this)); it.load() }
            return true
        }
        return false
    }

    /**
     * This only confirms that an activity is current; UnityAds.load itself takes no activity.
     */
    fun canShowInterstitial(placementInfo: PlacementInfo): Boolean {
        if (interstitialListener == null) {
            return false
        }
        if (!UnityAds.isInitialized()) {
            return false
        }
        if (ActivityHolder.getInstance().currentActivity != null) {
            markLoaded()
            UnityAds.load(placementInfo.placementId, UnityInterstitialLoadListener(this))
            return true
        }
        return false
    }

    /**
     * Unlike the interstitial path, starting this load does not require a current activity.
     */
    fun canShowRewarded(placementInfo: PlacementInfo): Boolean {
        if (rewardedListener == null) {
            return false
        }
        if (UnityAds.isInitialized()) {
            markLoaded()
            UnityAds.load(placementInfo.placementId, UnityRewardedLoadListener(this))
            return true
        }
        return false
    }

    // ── Lifecycle ──────────────────────────────────────────────

    fun markLoaded() {
        loadedAt = WallClock.now() / 1000L
    }

    fun markShown() {
        shownAt = WallClock.now() / 1000L
    }
}
