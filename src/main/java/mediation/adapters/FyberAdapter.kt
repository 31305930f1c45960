/*
 * Wraps the Inneractive SDK for one ad id, keeping one spot and one external listener for each of
 * banner, interstitial and rewarded. A canLoad method builds a spot with a fresh unit controller,
 * attaches the matching request listener and sends the request. That request listener later reads
 * this adapter's listener, times and spot to report back. setKeywords shows the interstitial and
 * setPlacement shows the rewarded ad, and both need the SDK initialized, an Activity and a ready
 * spot. load, show and destroy each tear down one format by destroying its spot and clearing its
 * listener.
 */
package mediation.adapters

import android.app.Activity
import android.os.Bundle
import android.widget.RelativeLayout
import ads.ListenerAdapter
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import ads.mediation2.ActivityHolder
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import sdk.AdSdk
import placement.PlacementInfo
import errors.ErrorReporter
import time.WallClock

class FyberAdapter internal constructor(adId: Int) : AdAdapter {
    /**
     * Volatile so that a listener cleared by teardown is seen by the callbacks; a null listener
     * makes each load, show and request-callback path for its format return early or skip its
     * report.
     */
    @Volatile
    var bannerListener: ExternalAdapter?
    @Volatile
    var interstitialListener: ExternalAdapter?
    @Volatile
    var rewardedListener: ExternalAdapter?
    var bannerSpot: InneractiveAdSpot? = null
    var interstitialSpot: InneractiveAdSpot? = null
    var rewardedSpot: InneractiveAdSpot? = null
    var bannerLayout: RelativeLayout? = null
    val adId: Int
    var serverExtras: Bundle? = null
    /**
     * Start of the latest request in whole seconds, set by recordStartTime and passed back in
     * every load callback.
     */
    private var loadTime: Long = 0

    override fun getLoadTime(): Long = loadTime
    /**
     * Time in seconds of the latest successful load, returned as the expiry time; all three
     * formats share it, so each success overwrites it.
     */
    var lastLoadTime: Long = 0
        private set
    /**
     * Counts pause() calls and is reported as the status; nothing here resets it.
     */
    var attemptCount: Int = 0
    var isLoaded: Boolean = false

    override fun getStatus(): Int = attemptCount

    override fun getPrice(adType: Int): Double = -1.0

    init {
        bannerListener = ExternalAdapter.backupInstance
        interstitialListener = ExternalAdapter.instance
        rewardedListener = ExternalAdapter.lastInstance
        this.adId = adId
    }

    override fun getBannerView(): Any? = bannerLayout

    override fun getExpiryTime(): Long = lastLoadTime

    /**
     * Tears down the interstitial; after this, canLoadInterstitial and setKeywords return early
     * until the listener is set again.
     */
    override fun load() {
        try {
            interstitialSpot?.destroy()
            interstitialSpot = null
            interstitialListener = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun pause() {
        attemptCount++
    }

    override fun resume() = Unit

    /**
     * Shows the loaded interstitial after checking, in order, SDK initialized, Activity present
     * and spot ready; each failed check reports its code, with -5603 used for both the
     * uninitialized and not-ready cases.
     */
    override fun setKeywords(placementId: String) {
        if (interstitialListener == null) return
        if (!InneractiveAdManager.wasInitialized()) {
            interstitialListener?.onInterstitialDisplayFailed(-5603)
            return
        }
        val activity = ActivityHolder.lazyValue.activity as? Activity
            ?: run {
                interstitialListener?.onInterstitialDisplayFailed(-5001)
                return
            }
        val spot2 = interstitialSpot
        if (spot2 == null || !spot2.isReady) {
            interstitialListener?.onInterstitialDisplayFailed(-5603)
            return
        }
        // If the selected controller is not a full-screen controller, nothing is shown and no
        // failure is reported.
        interstitialSpot?.selectedUnitController
            ?.let { it as? InneractiveFullscreenUnitController }
            ?.apply {
                eventsListener = FyberInterstitialAdListener(this@FyberAdapter)
                show(activity)
            }
    }

    /**
     * Same check sequence as setKeywords for the rewarded spot, but it also installs a
     * ListenerAdapter built with 4 as the rewarded listener before showing.
     */
    override fun setPlacement(placementId: String) {
        if (rewardedListener == null) return
        if (!InneractiveAdManager.wasInitialized()) {
            rewardedListener?.onRewardedDisplayFailed(-5603)
            return
        }
        val activity = ActivityHolder.lazyValue.activity as? Activity
            ?: run {
                rewardedListener?.onRewardedDisplayFailed(-5001)
                return
            }
        val spot2 = rewardedSpot
        if (spot2 == null || !spot2.isReady) {
            rewardedListener?.onRewardedDisplayFailed(-5603)
            return
        }
        rewardedSpot?.selectedUnitController
            ?.let { it as? InneractiveFullscreenUnitController }
            ?.apply {
                eventsListener = FyberRewardedListener(this@FyberAdapter)
                setRewardedListener(ListenerAdapter(this@FyberAdapter, 4))
                show(activity)
            }
    }

    /**
     * Tears down the banner: destroys its spot, drops the layout and clears the listener.
     */
    override fun show() {
        try {
            bannerSpot?.destroy()
            bannerSpot = null
            bannerLayout = null
            bannerListener = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Keeps only String-valued extras: keys whose getString is null are dropped, and a null bundle
     * gives an empty map, e.g. {a="x", b=3} yields {a=x}.
     */
    override fun getExtras(): Map<String, String> {
        val extras = serverExtras
        return extras
            ?.keySet()
            ?.mapNotNull { key -> extras.getString(key)?.let { key to it } }
            ?.toMap()
            .orEmpty()
    }

    /**
     * Tears down the rewarded spot and clears its listener.
     */
    override fun destroy() {
        try {
            rewardedSpot?.destroy()
            rewardedSpot = null
            rewardedListener = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Returns true once the request is sent and false when there is no listener or the SDK is
     * uninitialized; the start time is stamped before requesting so that the callback can report
     * it.
     */
    fun canLoadBanner(placementInfo: PlacementInfo): Boolean {
        if (bannerListener == null) return false
        if (InneractiveAdManager.wasInitialized()) {
            recordStartTime()
            val controller = InneractiveAdViewUnitController()
            bannerSpot = InneractiveAdSpotManager.get().createSpot().also { it.addUnitController(controller); it.setRequestListener(BannerRequestListener(this, controller)); it.requestAd(InneractiveAdRequest(placementInfo.placementId)) }
            return true
        }
        return false
    }

    fun canLoadInterstitial(placementInfo: PlacementInfo): Boolean {
        if (interstitialListener == null) return false
        if (!InneractiveAdManager.wasInitialized()) return false
        // Unlike banner and rewarded loading, interstitial loading also needs an Activity at
        // request time.
        if ((ActivityHolder.lazyValue.activity as? Activity) != null) {
            recordStartTime()
            val controller = InneractiveFullscreenUnitController()
            interstitialSpot = InneractiveAdSpotManager.get().createSpot().also { it.addUnitController(controller); it.setRequestListener(InterstitialRequestListener(this)); it.requestAd(InneractiveAdRequest(placementInfo.placementId)) }
            return true
        }
        return false
    }

    fun canLoadRewarded(placementInfo: PlacementInfo): Boolean {
        if (rewardedListener == null) return false
        if (InneractiveAdManager.wasInitialized()) {
            recordStartTime()
            val controller = InneractiveFullscreenUnitController()
            rewardedSpot = InneractiveAdSpotManager.get().createSpot().also { it.addUnitController(controller); it.setRequestListener(RewardedRequestListener(this)); it.requestAd(InneractiveAdRequest(placementInfo.placementId)) }
            return true
        }
        return false
    }

    /**
     * Integer division truncates to whole seconds, e.g. 5,999 ms gives 5.
     */
    fun recordStartTime() {
        AdSdk.getInstance().clock
        loadTime = WallClock.currentTimeMillis() / 1000
    }

    fun recordLoadTime() {
        AdSdk.getInstance().clock
        lastLoadTime = WallClock.currentTimeMillis() / 1000
    }

    companion object {
        /**
         * Gives a category followed by the raw code name, e.g. LOAD_TIMEOUT gives "TIMEOUT
         * (LOAD_TIMEOUT)"; any code not listed falls under INTERNAL_ERROR.
         */
        fun getErrorReason(adapter: FyberAdapter, errorCode: InneractiveErrorCode): String {
            val suffix = when (errorCode) {
                InneractiveErrorCode.SDK_NOT_INITIALIZED_OR_CONFIG_ERROR,
                InneractiveErrorCode.SDK_NOT_INITIALIZED -> "NOT_INITIALIZED"
                InneractiveErrorCode.NO_FILL -> "NO_FILL"
                InneractiveErrorCode.CONNECTION_ERROR -> "NO_CONNECTION"
                InneractiveErrorCode.SERVER_INTERNAL_ERROR -> "SERVER_ERROR"
                InneractiveErrorCode.SERVER_INVALID_RESPONSE -> "BAD_REQUEST"
                InneractiveErrorCode.CONNECTION_TIMEOUT,
                InneractiveErrorCode.LOAD_TIMEOUT,
                InneractiveErrorCode.IN_FLIGHT_TIMEOUT -> "TIMEOUT"

                else -> "INTERNAL_ERROR"
            }
            return "$suffix (${errorCode.name})"
        }
    }
}
