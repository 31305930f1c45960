/*
 * Adapts AdMob interstitial, rewarded and banner ads to an external waterfall controller, holding
 * the loaded ads and one listener per format. The canShow methods check the listener and SDK
 * initialization, record the placement and schedule a load on the current Activity's UI thread;
 * the load callbacks then store the ad and report back through that listener. setKeywords and
 * setPlacement schedule AdRunnable work for the interstitial and rewarded formats. load, destroy
 * and show schedule an AdCleanupTask and null one listener, after which that format's entry points
 * return early. Every load request comes from buildAdRequest.
 */
package mediation.adapters

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import errors.ErrorReporter
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import placement.PlacementInfo
import app.ads.mediation.InterstitialController
import time.WallClock as Clock
import ads.mediation2.ActivityHolder
import java.util.concurrent.atomic.AtomicBoolean

class AdMobMediationAdapter(val adType: Int) : AdAdapter {

    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var rewardedAd: RewardedAd? = null
    @JvmField
    var bannerView: AdView? = null
    var extras: Bundle? = null
    /**
     * Set only by markRewardedLoaded, to Clock.now() divided by 1000; stays 0 until then.
     */
    @JvmField
    var expiryTime: Long = 0L
    /**
     * Set by markInterstitialLoaded, which the type-0 branch of both the interstitial and the
     * rewarded load callback calls, so it holds the time of whichever load finished last and is
     * passed back in every load result.
     */
    @JvmField
    var loadTime: Long = 0L
    /** Set by the reward callback; read when the rewarded ad is dismissed. */
    var rewardEarned = false
    /** The placement this adapter loads, which its load callbacks report. */
    var placementId = ""

    override fun getBannerView(): Any? = bannerView

    override fun getExpiryTime(): Long = expiryTime

    override fun getLoadTime(): Long = loadTime
    /**
     * Incremented by pause and returned by getStatus; nothing in this class resets it.
     */
    var impressionCount: Int = 0
    var isShowing: Boolean = false

    @Volatile
    var bannerListener: ExternalAdapter? = ExternalAdapter.backupInstance

    @Volatile
    var interstitialListener: ExternalAdapter? = ExternalAdapter.instance

    @Volatile
    var rewardedListener: ExternalAdapter? = ExternalAdapter.lastInstance

    override fun getPrice(impressions: Int): Double {
        // Always -1.0, whatever the impression count.
        return -1.0
    }

    override fun setKeywords(placementId: String) {
        if (interstitialListener == null) {
            return
        }
        // Fails with -5603 only when initialization has begun but MobileAds has no status yet; if
        // initialization never started, the call goes ahead.
        if (initStarted.get() && MobileAds.getInitializationStatus() == null) {
            interstitialListener?.onInterstitialDisplayFailed(-5603)
            return
        }
        val activity = ActivityHolder.getInstance().currentActivity as? Activity
        if (activity == null) {
            // Without a current Activity there is no UI thread to post to, so the listener gets
            // -5001 instead.
            interstitialListener?.onInterstitialDisplayFailed(-5001)
            return
        }
        // Kind 1 is posted with this adapter and the Activity; setPlacement posts kind 0 for the
        // rewarded format.
        activity.runOnUiThread(AdRunnable(this, activity, 1))
    }

    override fun setPlacement(placementId: String) {
        if (rewardedListener == null) {
            return
        }
        if (initStarted.get() && MobileAds.getInitializationStatus() == null) {
            rewardedListener?.onRewardedDisplayFailed(-5603)
            return
        }
        val activity = ActivityHolder.getInstance().currentActivity as? Activity
        if (activity == null) {
            rewardedListener?.onRewardedDisplayFailed(-5001)
            return
        }
        activity.runOnUiThread(AdRunnable(this, activity, 0))
    }

    override fun pause() {
        impressionCount++
    }

    override fun getExtras(): Map<String, String> {
        // Only String values are kept, since Bundle.getString returns null for values of other
        // types; a null bundle gives an empty map.
        return extras?.let { bundle ->
            bundle.keySet().mapNotNull { key ->
                val value = bundle.getString(key)
                if (value != null) key to value else null
            }.toMap()
        } ?: emptyMap()
    }

    override fun resume() {
    }

    override fun load() {
        try {
            val activity = ActivityHolder.getInstance().currentActivity as? Activity
            if (activity != null) {
                // Kind 0 pairs with the interstitial listener being cleared; destroy uses kind 1
                // with the banner listener and show kind 2 with the rewarded listener. Exceptions
                // are reported, not thrown.
                activity.runOnUiThread(AdCleanupTask(this, 0))
            }
            interstitialListener = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun destroy() {
        try {
            val activity = ActivityHolder.getInstance().currentActivity as? Activity
            if (activity != null) {
                activity.runOnUiThread(AdCleanupTask(this, 1))
            }
            bannerListener = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun getStatus(): Int {
        return impressionCount
    }

    override fun show() {
        try {
            val activity = ActivityHolder.getInstance().currentActivity as? Activity
            if (activity != null) {
                activity.runOnUiThread(AdCleanupTask(this, 2))
            }
            rewardedListener = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    fun canShowInterstitial(placementInfo: PlacementInfo): Boolean {
        if (interstitialListener == null) {
            return false
        }
        // The inverse of the guard in setKeywords: the load goes ahead unless initialization has
        // started and has no status yet.
        if (!initStarted.get() || MobileAds.getInitializationStatus() != null) {
            val activity = ActivityHolder.getInstance().currentActivity ?: return false
            // Stored before the load is posted so the load callback can report it. Returning true
            // means a load was queued, not that an ad arrived.
            placementId = placementInfo.placementId
            activity.runOnUiThread { InterstitialAd.load(activity, placementInfo.placementId, buildAdRequest(), InterstitialLoadCallback(this, placementInfo)) }
            return true
        }
        return false
    }

    fun canShowRewarded(placementInfo: PlacementInfo): Boolean {
        if (rewardedListener == null) {
            return false
        }
        if (initStarted.get() && MobileAds.getInitializationStatus() == null) {
            return false
        }
        val activity = ActivityHolder.getInstance().currentActivity as? Activity
        if (activity != null) {
            placementId = placementInfo.placementId
            activity.runOnUiThread { RewardedAd.load(activity, placementInfo.placementId, buildAdRequest(), RewardedLoadCallback(this, placementInfo)) }
            return true
        }
        return false
    }

    fun canShowBanner(placementInfo: PlacementInfo): Boolean {
        if (bannerListener == null) {
            return false
        }
        if (!initStarted.get() || MobileAds.getInitializationStatus() != null) {
            val activity = ActivityHolder.getInstance().currentActivity ?: return false
            placementId = placementInfo.placementId
            // Banners load through AdRunnable kind 2, which also receives the placement, instead
            // of an SDK load call here.
            activity.runOnUiThread(AdRunnable(this, activity, placementInfo, 2))
            return true
        }
        return false
    }

    /**
     * The banner's turn on the UI thread (AdRunnable kind 3): like the other formats, a missing
     * banner view is reported as display failure -5603, else the banner counts as displayed.
     */
    fun handleBannerEvent() {
        if (bannerView == null) bannerListener?.onBannerDisplayFailed(-5603) else bannerListener?.onBannerDisplayed()
    }

    fun markRewardedLoaded() {
        // Integer division by 1000 drops the last three digits, so 12,345,678 becomes 12,345.
        expiryTime = Clock.now() / 1000
    }

    fun markInterstitialLoaded() {
        loadTime = Clock.now() / 1000
    }

    companion object {

        @JvmField
        val initStarted = AtomicBoolean()

        @JvmStatic
        fun formatLoadError(adapter: AdMobMediationAdapter, error: LoadAdError): String {
            return (
                    when (error.code) {
                        0 -> "INTERNAL_ERROR"
                        1 -> "BAD_REQUEST"
                        2 -> "NO_CONNECTION"
                        3 -> "NO_FILL"
                        8 -> "NOT_INITIALIZED"
                        else -> "UNSPECIFIED"
                    }
                    ) + " (${error.code}: ${error.message})"
        }

        @JvmStatic
        fun buildAdRequest(): AdRequest {
            val builder = AdRequest.Builder()
            builder.setRequestAgent("applovin")
            val extras = Bundle()
            // Without the flag set, ads are requested non-personalised and with restricted data processing.
            if (InterstitialController.instance == null) {
                // The controller singleton is created with argument 0 when absent so isReady can
                // be read; the same check is repeated before the rdp flag.
                InterstitialController.instance = InterstitialController(0)
            }
            if (!InterstitialController.instance!!.isReady) {
                // npa is stored as a String and rdp as an Int.
                extras.putString("npa", "1")
            }
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            if (!InterstitialController.instance!!.isReady) {
                extras.putInt("rdp", 1)
            }
            // The extras bundle is registered under the AdMobAdapter class.
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            return builder.build()
        }
    }
}
