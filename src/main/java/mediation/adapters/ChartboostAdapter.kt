/*
 * Wraps Chartboost banner, interstitial and rewarded ads behind AdAdapter and reports outcomes to
 * three ExternalAdapter listeners captured when the adapter is constructed. The can* methods check
 * the listener and SDK state, record startTime, build the ad with a callback object holding this
 * adapter, and start caching. The callbacks later read slot, startTime and the listeners, call
 * recordLoadTime, and set extras and rewardEarned. setPlacement and setKeywords display the cached
 * rewarded or interstitial ad. load and destroy release those ads and null their listeners, so
 * later calls for that ad type return early.
 */
package mediation.adapters

import android.app.Activity
import android.os.Bundle
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.events.CacheError
import errors.ErrorReporter
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import placement.PlacementInfo
import ads.mediation2.ActivityHolder
import time.WallClock as Clock

class ChartboostAdapter(val slot: Int) : AdAdapter {
    /**
     * Incremented only by pause and returned by getStatus; nothing here resets it.
     */
    var attempts = 0
    var interstitial: Interstitial? = null
    var rewarded: Rewarded? = null
    var banner : Banner? = null
    var extras: Bundle? = null
    /**
     * Epoch seconds of the last successful cache; the JvmName avoids a clash between this
     * property's generated getter and the getLoadTime override, which returns startTime instead.
     */
    @get:JvmName("loadTimeValue") var loadTime: Long = 0
    var startTime: Long = 0
    /**
     * The rewarded callback sets this to true and reads it on dismiss; nothing here resets it to
     * false.
     */
    var rewardEarned = false
    @Volatile
    var bannerListener : ExternalAdapter? = ExternalAdapter.backupInstance
    @Volatile
    var interstitialListener : ExternalAdapter? = ExternalAdapter.instance
    @Volatile
    var rewardedListener : ExternalAdapter? = ExternalAdapter.lastInstance

    fun canLoadBanner(placementInfo: PlacementInfo) : Boolean {
        // Returns false with no side effects, so nothing is timed or cached when the SDK has not
        // started.
        if (null == bannerListener || !Chartboost.isSdkStarted()) return false
        val act = ActivityHolder.getInstance().activity ?: return false
        recordStartTime()
        // The banner is stored before caching, so getBannerView, show and resume can reach it
        // while the cache is still running.
        Banner(act, placementInfo.placementId, BannerCallbackListener(this), MEDIATION).also { banner = it }.cache()
        return true
    }

    fun canShowInterstitial(placementInfo: PlacementInfo) : Boolean {
        if (null == interstitialListener || !Chartboost.isSdkStarted()) return false
        if (ActivityHolder.getInstance().activity as? Activity != null) {
            recordStartTime()
            Interstitial(placementInfo.placementId, ChartboostInterstitialCallback(this), MEDIATION).also { interstitial = it }.cache()
            return true
        }
        return false
    }

    fun canShowRewarded(placementInfo: PlacementInfo) : Boolean {
        // Unlike the banner and interstitial paths, no activity is required before caching a
        // rewarded ad.
        if (null == rewardedListener || !Chartboost.isSdkStarted()) return false
        recordStartTime()
        Rewarded(placementInfo.placementId, ChartboostRewardedCallback(this), MEDIATION).also { rewarded = it }.cache()
        return true
    }

    override fun getPrice(index: Int): Double {
        return -1.0
    }

    /**
     * Displays the cached rewarded ad; reports ERROR_NOT_READY when the SDK has not started or
     * nothing is cached, and ERROR_NO_ACTIVITY when no activity is held.
     */
    override fun setPlacement(placementId: String) {
        if (null == rewardedListener) return

        if (Chartboost.isSdkStarted()) {
            val activity = ActivityHolder.getInstance().activity as? Activity
            if (null != activity) {

                // The comparison with true treats a null rewarded ad as not cached.
                if (rewarded?.isCached() == true) {
                    rewarded?.show()
                } else {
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
     * Does the same for the interstitial ad, reporting to interstitialListener.
     */
    override fun setKeywords(placementId: String) {
        if (null == interstitialListener) return

        if (Chartboost.isSdkStarted()) {
            val activity = ActivityHolder.getInstance().activity as? Activity
            if (null != activity) {

                if (interstitial?.isCached() == true) {
                    interstitial?.show()
                } else {
                    interstitialListener?.onInterstitialDisplayFailed(ERROR_NOT_READY)
                }
            } else {
                interstitialListener?.onInterstitialDisplayFailed(ERROR_NO_ACTIVITY)
            }
        } else {
            interstitialListener?.onInterstitialDisplayFailed(ERROR_NOT_READY)
        }
    }

    override fun getExtras(): Map<String, String> {
        val bundle = extras
        // Keeps only keys whose value is a string. For example, extras holding creative_id=abc
        // yields {creative_id=abc}, and null extras yields an empty map.
        return bundle?.keySet()?.mapNotNull { key ->
            bundle.getString(key)?.let { value ->
                Pair(key, value)
            }
        }?.toMap() ?: emptyMap()
    }

    /**
     * Releases the interstitial. Afterwards canShowInterstitial returns false and setKeywords does
     * nothing until the listener is set again.
     */
    override fun load() {
        try {
            interstitial?.clearCache()
            interstitial = null
            interstitialListener = null
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    override fun getExpiryTime(): Long {
        return loadTime
    }

    override fun getStatus(): Int {
        return attempts
    }

    override fun getBannerView(): Any? {
        return banner
    }

    override fun show() {
        try {
            // With no activity the !! throws; the catch below reports it instead of letting it
            // propagate.
            val a = ActivityHolder.getInstance().activity!!
            a.runOnUiThread {
                banner?.show()
            }
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    override fun pause() {
        ++attempts
    }

    override fun resume() {
        // Unlike show, this calls the banner directly on the calling thread.
        banner?.show()
    }

    override fun getLoadTime(): Long {
        return startTime
    }

    /**
     * Does for the rewarded ad what load does for the interstitial.
     */
    override fun destroy() {
        try {
            rewarded?.clearCache()
            rewarded = null
            rewardedListener = null
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    fun recordStartTime() {
        // Integer division truncates to whole seconds, for example 1700000123456 ms becomes
        // 1700000123.
        startTime = Clock.currentTimeMillis() / 1000
    }

    fun recordLoadTime() {
        loadTime = Clock.currentTimeMillis() / 1000
    }

    companion object {
        /**
         * Passed to every ad constructor in this adapter.
         */
        @JvmField
        val MEDIATION = Mediation("exampleCustomMediation", "1.0.0", "1.0.0")

        private const val ERROR_NOT_READY = -5603

        private const val ERROR_NO_ACTIVITY = -5001

        @JvmStatic
        fun errorMessage(adapter: ChartboostAdapter, error: CacheError): String {
            val type = when (error.code) {
                CacheError.Code.INTERNAL -> "INTERNAL_ERROR"
                CacheError.Code.INTERNET_UNAVAILABLE, CacheError.Code.NETWORK_FAILURE -> "NO_CONNECTION"
                CacheError.Code.NO_AD_FOUND -> "NO_FILL"
                CacheError.Code.SESSION_NOT_STARTED -> "NOT_INITIALIZED"
                CacheError.Code.SERVER_ERROR -> "SERVER_ERROR"
                else -> "UNSPECIFIED"
            }

            return "$type (${error.code.errorCode}: $error)"
        }
    }
}
