/*
 * Adapts the HyBid SDK to the AdAdapter interface for one slot, holding at most one banner,
 * interstitial and rewarded ad at a time. canLoadBanner, canShowInterstitial and canShowRewarded
 * start loads and pass the adapter itself to a per-format HyBid listener. setKeywords and
 * setPlacement later show the loaded interstitial or rewarded ad. Each format is gated by its
 * volatile listener field: load, show and destroy null the interstitial, banner and rewarded
 * listener, after which that format neither loads nor shows.
 */
package mediation.adapters

import android.view.View
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import ads.mediation2.ActivityHolder as ActivityTracker
import placement.PlacementInfo
import sdk.AdSdk
import time.WallClock as Clock
import java.util.Locale
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd
import net.pubnative.lite.sdk.views.HyBidAdView

class HyBidAdapter(@JvmField val adSlot: Int) : AdAdapter {

    @JvmField
    var bannerAdView: HyBidAdView? = null

    @JvmField
    var interstitialAd: HyBidInterstitialAd? = null

    @JvmField
    var rewardedAd: HyBidRewardedAd? = null

    @JvmField
    var bannerView: View? = null

    /**
     * Clock value divided by 1000, written by all three load methods through recordBannerLoadTime
     * and returned by getLoadTime.
     */
    @JvmField
    var bannerLoadTime: Long = 0

    /**
     * Returned by getExpiryTime; within this class only recordInterstitialLoadTime writes it.
     */
    @JvmField
    var interstitialLoadTime: Long = 0

    /**
     * Counter raised by pause and reported by getStatus; nothing in this class resets it.
     */
    @JvmField
    var retryCount: Int = 0

    @JvmField
    var loaded: Boolean = false

    /** The zone (placement id) of the current load, which the listeners report. */
    @JvmField
    var zoneId: String = ""

    /**
     * When null, canLoadBanner returns false at once; show() sets it to null.
     */
    @Volatile
    @JvmField
    var bannerListener: ExternalAdapter? = ExternalAdapter.backupInstance

    @Volatile
    @JvmField
    var interstitialListener: ExternalAdapter? = ExternalAdapter.instance

    @Volatile
    @JvmField
    var rewardedListener: ExternalAdapter? = ExternalAdapter.lastInstance

    /**
     * Shows the rewarded ad, reporting -5603 to the rewarded listener when HyBid is not
     * initialized or no ad is ready, and -5001 when there is no current activity; does nothing
     * once destroy has cleared the listener.
     */
    override fun setPlacement(placementId: String) {
        if (rewardedListener == null) {
            return
        }
        if (!HyBid.isInitialized()) {
            rewardedListener?.onRewardedDisplayFailed(-5603)
            return
        }
        if (ActivityTracker.get().activity == null) {
            rewardedListener?.onRewardedDisplayFailed(-5001)
            return
        }
        if (rewardedAd?.isReady == true) {
            rewardedAd?.show()
        } else {
            rewardedListener?.onRewardedDisplayFailed(-5603)
        }
    }

    /**
     * Same checks and codes as setPlacement, applied to the interstitial ad and its listener.
     */
    override fun setKeywords(placementId: String) {
        if (interstitialListener == null) {
            return
        }
        if (!HyBid.isInitialized()) {
            interstitialListener?.onInterstitialDisplayFailed(-5603)
            return
        }
        if (ActivityTracker.get().activity == null) {
            interstitialListener?.onInterstitialDisplayFailed(-5001)
            return
        }
        if (interstitialAd?.isReady == true) {
            interstitialAd?.show()
        } else {
            interstitialListener?.onInterstitialDisplayFailed(-5603)
        }
    }

    override fun getExtras(): Map<*, *> = emptyMap<Any?, Any?>()

    /**
     * Destroys the interstitial; clearing its listener also makes later interstitial loads return
     * false and shows do nothing.
     */
    override fun load() {
        interstitialAd?.destroy()
        interstitialAd = null
        interstitialListener = null
    }

    override fun show() {
        bannerAdView?.destroy()
        bannerAdView = null
        bannerView = null
        bannerListener = null
    }

    override fun getExpiryTime(): Long = interstitialLoadTime

    override fun getStatus(): Int = retryCount

    override fun getBannerView(): Any? = bannerView

    override fun getPrice(timeoutMs: Int): Double = -1.0

    /**
     * Each call adds one, so three pauses make getStatus return 3.
     */
    override fun pause() {
        retryCount += 1
    }

    override fun resume() = Unit

    override fun getLoadTime(): Long = bannerLoadTime

    override fun destroy() {
        rewardedAd?.destroy()
        rewardedAd = null
        rewardedListener = null
    }

    /**
     * Checks are ordered and the first match wins. For example, "Network timeout" becomes
     * "NO_CONNECTION (Network timeout)" because "network" is tested before "timeout". A null
     * message becomes "INTERNAL_ERROR ()".
     */
    fun toErrorCode(throwable: Throwable): String {
        val message = throwable.message.orEmpty()
        val lowercaseMessage = message.lowercase(Locale.ROOT)
        return when {
            lowercaseMessage.contains("no fill") -> "NO_FILL"
            lowercaseMessage.contains("no ad") -> "NO_FILL"
            lowercaseMessage.contains("network") -> "NO_CONNECTION"
            lowercaseMessage.contains("connection") -> "NO_CONNECTION"
            lowercaseMessage.contains("timeout") -> "TIMEOUT"
            lowercaseMessage.contains("not initialized") -> "NOT_INITIALIZED"
            lowercaseMessage.contains("invalid") -> "BAD_REQUEST"
            else -> "INTERNAL_ERROR"
        } + " ($message)"
    }

    /**
     * Returns true once the request is issued, not when an ad arrives. zoneId is stored before the
     * listener is built, so the listener reports this load's placement.
     */
    fun canLoadBanner(placementInfo: PlacementInfo): Boolean {
        if (bannerListener == null) {
            return false
        }
        if (HyBid.isInitialized()) {
            val act = ActivityTracker.get().activity ?: return false
            zoneId = placementInfo.placementId
            recordBannerLoadTime()
            HyBidAdView(act).also { bannerAdView = it; it.load(zoneId, HyBidBannerListener(this)) }
            return true
        }
        return false
    }

    /**
     * Starts an interstitial load in the current activity, stamping bannerLoadTime rather than
     * interstitialLoadTime; returns false without a listener, without initialization, or without
     * an activity.
     */
    fun canShowInterstitial(placementInfo: PlacementInfo): Boolean {
        if (interstitialListener == null) {
            return false
        }
        if (!HyBid.isInitialized()) {
            return false
        }
        val act = ActivityTracker.get().activity
        if (act != null) {
            zoneId = placementInfo.placementId
            recordBannerLoadTime()
            HyBidInterstitialAd(act, zoneId, HyBidInterstitialListener(this)).also { interstitialAd = it }.load()
            return true
        }
        return false
    }

    /**
     * Same gating as the interstitial path, but builds a HyBidRewardedAd and keeps it for
     * setPlacement to show.
     */
    fun canShowRewarded(placementInfo: PlacementInfo): Boolean {
        if (rewardedListener == null) {
            return false
        }
        if (HyBid.isInitialized()) {
            val act = ActivityTracker.get().activity ?: return false
            zoneId = placementInfo.placementId
            recordBannerLoadTime()
            HyBidRewardedAd(act, zoneId, HyBidRewardedListener(this)).also { rewardedAd = it }.load()
            return true
        }
        return false
    }

    /**
     * Integer division truncates, so a clock reading of 12,345,678 stores 12,345.
     */
    fun recordBannerLoadTime() {
        AdSdk.getInstance().clock
        bannerLoadTime = Clock.now() / 1000
    }

    fun recordInterstitialLoadTime() {
        AdSdk.getInstance().clock
        interstitialLoadTime = Clock.now() / 1000
    }
}
