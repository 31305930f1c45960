/*
 * Wraps Vungle banner, interstitial and rewarded ads behind AdAdapter and reports outcomes to
 * three ExternalAdapter listeners captured when the adapter is constructed. The can* methods check
 * the listener and that VungleAds is initialized, record startTime, create the ad, attach a
 * listener holding this adapter, and call load(null). setPlacement and setKeywords play the
 * rewarded or interstitial ad if it can play, and otherwise report an error code. load, destroy
 * and show detach or finish the interstitial, rewarded and banner ads and null the matching
 * listener, so later calls for that ad type return early. All timestamps are epoch seconds.
 */
package mediation.adapters

import android.app.Activity
import android.os.Bundle
import com.vungle.ads.InterstitialAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError
import errors.ErrorReporter
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import app.download.Logger2
import placement.PlacementInfo
import ads.mediation2.ActivityHolder
import time.WallClock as Clock

class VungleAdapter(val slot: Int) : AdAdapter {
    /**
     * Incremented only by pause and returned by getStatus.
     */
    var attempts = 0
    var interstitialAd: InterstitialAd? = null
    var rewardedAd: RewardedAd? = null
    @Volatile
    var pendingBanner: VungleBannerView? = null
    /**
     * Only read by getBannerView here.
     */
    var bannerView: VungleBannerView? = null
    var extras: Bundle? = null
    /**
     * The JvmName keeps this getter from clashing with the getLoadTime override, which returns
     * startTime.
     */
    @get:JvmName("loadTimeValue") var loadTime: Long = 0
    var startTime: Long = 0
    @Volatile
    var bannerAdListener: ExternalAdapter? = ExternalAdapter.backupInstance
    @Volatile
    var interstitialAdListener: ExternalAdapter? = ExternalAdapter.instance
    @Volatile
    var rewardedListener: ExternalAdapter? = ExternalAdapter.lastInstance

    fun canLoadBanner(placementInfo: PlacementInfo) : Boolean {
        // Returns false with nothing created when the listener is gone or the SDK is not
        // initialized.
        if (null == bannerAdListener || !VungleAds.isInitialized()) return false
        val act = ActivityHolder.getInstance().activity ?: return false
        recordStartTime()
        // The banner is stored before load so show can finish it later; its listener gets 0 here,
        // while the interstitial's gets 1.
        VungleBannerView(act, placementInfo.placementId).also { pendingBanner = it; it.setAdListener(VungleAdListener(this, 0)); it.load(null) }
        return true
    }

    fun canShowInterstitial(placementInfo: PlacementInfo) : Boolean {
        if (null == interstitialAdListener || !VungleAds.isInitialized()) return false
        val act = ActivityHolder.getInstance().activity
        // A null activity fails the cast check, so no ad is created and false is returned.
        if (act as? Activity != null) {
            recordStartTime()
            InterstitialAd(act, placementInfo.placementId).also { interstitialAd = it; it.adListener = VungleAdListener(this, 1); it.load(null) }
            return true
        }
        return false
    }

    fun canShowRewarded(placementInfo: PlacementInfo) : Boolean {
        if (null == rewardedListener || !VungleAds.isInitialized()) return false
        val act = ActivityHolder.getInstance().activity ?: return false
        recordStartTime()
        // The rewarded ad uses its own listener class instead of VungleAdListener.
        RewardedAd(act, placementInfo.placementId).also { rewardedAd = it; it.adListener = VungleRewardedListener(this); it.load(null) }
        return true
    }

    fun recordStartTime() {
        startTime = Clock.currentTimeMillis() / 1000
    }

    fun recordLoadTime() {
        loadTime = Clock.currentTimeMillis() / 1000
    }

    /**
     * Plays the rewarded ad if it can play; reports ERROR_NOT_READY when the SDK is uninitialized
     * or the ad cannot play, and ERROR_NO_ACTIVITY when no activity is held.
     */
    override fun setPlacement(placementId: String) {
        if (null == rewardedListener) return

        if (VungleAds.isInitialized()) {
            val activity = ActivityHolder.getInstance().activity as? Activity
            if (null != activity) {
                Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: vungle: showing rewarded ad for placement: $placementId")

                // The comparison with true treats a null ad as unable to play.
                if (rewardedAd?.canPlayAd() == true) {
                    rewardedAd?.play(activity)
                } else {
                    Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: vungle: rewarded ad not ready to show for placement: $placementId")

                    rewardedListener?.onRewardedDisplayFailed(ERROR_NOT_READY)
                }
            } else {
                rewardedListener?.onRewardedDisplayFailed(ERROR_NO_ACTIVITY)
            }
        } else {
            rewardedListener?.onRewardedDisplayFailed(ERROR_NOT_READY)
        }
    }

    /**
     * Does the same for the interstitial ad, reporting to interstitialAdListener.
     */
    override fun setKeywords(placementId: String) {
        if (null == interstitialAdListener) return

        if (VungleAds.isInitialized()) {
            val activity = ActivityHolder.getInstance().activity as? Activity
            if (null != activity) {

                Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external interstitial: vungle: showing interstitial ad for placement: $placementId")

                if (interstitialAd?.canPlayAd() == true) {
                    interstitialAd?.play(activity)
                } else {
                    Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external interstitial: vungle: interstitial ad not ready to show for placement: $placementId")

                    interstitialAdListener?.onInterstitialDisplayFailed(ERROR_NOT_READY)
                }
            } else {
                interstitialAdListener?.onInterstitialDisplayFailed(ERROR_NO_ACTIVITY)
            }
        } else {
            interstitialAdListener?.onInterstitialDisplayFailed(ERROR_NOT_READY)
        }
    }

    override fun getExtras(): Map<String, String> {
        val bundle = extras
        // Every value must be a String. Any other value, including null, makes the cast throw, and
        // nothing here catches it. Null extras yields an empty map.
        return bundle?.keySet()?.associateWith { key ->
            bundle.get(key) as String
        } ?: emptyMap()
    }

    override fun load() {
        // Clears the ad's listener before dropping the reference, so the released ad no longer
        // holds a listener bound to this adapter.
        if (null != interstitialAd) {
            interstitialAd?.adListener = null
            interstitialAd = null
        }

        // Runs even when no ad exists; afterwards canShowInterstitial returns false and
        // setKeywords returns early.
        interstitialAdListener = null
    }

    /**
     * Does for the rewarded ad what load does for the interstitial.
     */
    override fun destroy() {
        if (null != rewardedAd) {
            rewardedAd?.adListener = null
            rewardedAd = null
        }

        rewardedListener = null
    }

    override fun getExpiryTime(): Long {
        return loadTime
    }

    override fun getStatus(): Int {
        return attempts
    }

    override fun getBannerView(): Any? {
        return bannerView
    }

    override fun getPrice(index: Int): Double {
        return -1.0
    }

    override fun pause() {
        ++attempts
    }

    /**
     * Does nothing, unlike the Chartboost adapter, which shows its banner here.
     */
    override fun resume() {
    }

    override fun getLoadTime(): Long {
        return startTime
    }

    override fun show() {
        try {
            // Without an activity it returns before anything is finished or cleared, so
            // bannerAdListener stays set.
            val a = ActivityHolder.getInstance().activity as? Activity ?: return

            // The banner is copied to a local so the UI-thread block finishes this exact instance
            // even if pendingBanner changes first.
            val ad = pendingBanner
            if (null != ad) {
                a.runOnUiThread {
                    ad.finishAd()
                    pendingBanner = null
                }
            }

            // Nulled right away, before the UI block runs; canLoadBanner then returns false.
            bannerAdListener = null
        } catch (ex:Exception) {
            ErrorReporter.report(ex)
        }
    }

    companion object {
        private const val ERROR_NOT_READY = -5603

        private const val ERROR_NO_ACTIVITY = -5001

        @JvmStatic
        fun errorMessage(adapter: VungleAdapter, error: VungleError) : String {
            val code = error.code
            val type = when (code) {
                in 1001..1013 -> "INVALID_CONFIGURATION"
                in 2001..2002 -> "AD_EXPIRED"
                3001 -> "NOT_INITIALIZED"
                in 4001..4010 -> "INTERNAL_ERROR"
                in 5001..5004 -> "NO_CONNECTION"
                in 6001..6003 -> "SERVER_ERROR"
                in 7001..7002 -> "INVALID_LOAD_STATE"
                8001 -> "WEBVIEW_ERROR"
                9001 -> "TIMEOUT"
                else -> "UNSPECIFIED"
            }

            val msg = error.errorMessage

            // A null message becomes an empty string, so the format keeps the same shape.
            return "$type ($code: ${msg ?: ""})"
        }
    }
}
