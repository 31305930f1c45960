/*
 * Wraps BidMachine interstitial, rewarded and banner ads behind AdAdapter. The can* methods post a
 * BidMachineLoadTask with a type code to the UI thread, while show, load, destroy, setKeywords and
 * setPlacement post an AdActionTask with an action code. The three ExternalAdapter listeners start
 * from backupInstance, instance and lastInstance. show, load and destroy each clear one listener
 * after posting, and the can* methods, setKeywords and setPlacement return early once their
 * listener is null. Timing and attempt counters and the held ad objects are exposed through the
 * AdAdapter getters.
 */
package mediation.adapters

import android.os.Bundle
import io.bidmachine.BidMachine
import io.bidmachine.banner.BannerView
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.utils.BMError
import java.util.concurrent.atomic.AtomicBoolean
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import ads.mediation2.ActivityHolder
import app.ads.mediation.InterstitialController
import errors.ErrorReporter
import placement.PlacementInfo
import time.WallClock

class BidMachineAdapter(val adType: Int) : AdAdapter {

    /**
     * Held ad objects, read null-tolerantly by getPrice through auctionResult and by
     * getBannerView.
     */
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField var rewardedAd: RewardedAd? = null
    @JvmField var bannerView: BannerView? = null
    /**
     * getExtras turns this into a String map, dropping values that are not Strings.
     */
    var creativeExtras: Bundle? = null

    /**
     * These are volatile because show, load and destroy clear them on the caller's thread while
     * UI-thread tasks may read them.
     */
    // As this class and its listeners read them, bannerListener carries the interstitial's events
    // and interstitialListener the banner's.
    @Volatile
    var interstitialListener: ExternalAdapter? = ExternalAdapter.backupInstance

    @Volatile
    @JvmField
    var bannerListener: ExternalAdapter? = ExternalAdapter.instance

    @Volatile
    @JvmField
    var rewardedListener: ExternalAdapter? = ExternalAdapter.lastInstance

    /**
     * The getter is renamed because Kotlin's default getLoadTime would clash on the JVM with the
     * overridden getLoadTime below.
     */
    @get:JvmName("loadTimeValue") var loadTime = 0L
    var requestTime = 0L
    /**
     * pause counts this up and getStatus returns it.
     */
    var attempts = 0
    var adRequested = false

    override fun show() {
        try {
            val act = ActivityHolder.get().activity
            act?.runOnUiThread(AdActionTask(this, 0))
            // Cleared after posting, so canShowInterstitial returns false from then on. With no
            // activity it is still cleared, but nothing is posted.
            interstitialListener = null
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    fun canShowInterstitial(placementInfo: PlacementInfo): Boolean {
        if (interstitialListener == null) {
            return false
        }
        // While the SDK is not initialized, the request is refused without any listener callback.
        if (sdkInitialized.get()) {
            val act = ActivityHolder.get().activity ?: return false
            act.runOnUiThread(BidMachineLoadTask(this, act, placementInfo, 2))
            return true
        }
        return false
    }

    override fun load() {
        try {
            val act = ActivityHolder.get().activity
            act?.runOnUiThread(AdActionTask(this, 3))
            // Clearing bannerListener makes canShowBanner and setKeywords return early from then
            // on.
            bannerListener = null
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    fun canShowBanner(placementInfo: PlacementInfo): Boolean {
        if (bannerListener == null) {
            return false
        }
        if (!sdkInitialized.get()) {
            return false
        }
        val act = ActivityHolder.get().activity
        if (act != null) {
            // Interstitial events go to bannerListener, so this starts the interstitial load.
            act.runOnUiThread(BidMachineLoadTask(this, act, placementInfo, 1))
            return true
        }
        return false
    }

    override fun setKeywords(placementId: String) {
        if (bannerListener == null) {
            return
        }
        // Failures go straight to the listener: -5603 when the SDK is not initialized, -5001 when
        // there is no activity. A null listener returns silently.
        if (!sdkInitialized.get()) {
            bannerListener?.onInterstitialDisplayFailed(-5603)
            return
        }
        val act = ActivityHolder.get().activity
        if (act == null) {
            bannerListener?.onInterstitialDisplayFailed(-5001)
            return
        }

        act.runOnUiThread(AdActionTask(this, 4))
    }

    override fun setPlacement(placementId: String) {
        // Follows the same steps as setKeywords for rewardedListener, reporting through
        // onRewardedDisplayFailed and otherwise posting action 1.
        if (rewardedListener == null) {
            return
        }
        if (!sdkInitialized.get()) {
            rewardedListener?.onRewardedDisplayFailed(-5603)
            return
        }
        val act = ActivityHolder.get().activity
        if (act == null) {
            rewardedListener?.onRewardedDisplayFailed(-5001)
            return
        }

        act.runOnUiThread(AdActionTask(this, 1))
    }

    fun canShowRewarded(placementInfo: PlacementInfo): Boolean {
        if (rewardedListener == null) {
            return false
        }
        if (sdkInitialized.get()) {
            val act = ActivityHolder.get().activity ?: return false
            act.runOnUiThread(BidMachineLoadTask(this, act, placementInfo, 0))
            return true
        }
        return false
    }

    override fun resume() {
        // No-op
    }

    fun recordLoadTime() {
        // Integer division by 1000 drops the remainder, so a reading of 12345678 is stored as
        // 12345.
        val now = WallClock.now()
        loadTime = now / 1000
    }

    override fun getLoadTime(): Long = loadTime

    fun recordRequestTime() {
        val now = WallClock.now()
        requestTime = now / 1000
    }

    /**
     * Returns the value stored by recordRequestTime, in the same divided-by-1000 units.
     */
    override fun getExpiryTime(): Long = requestTime

    override fun getExtras(): Map<String, String> {
        // Keys whose getString yields null, which includes values that are not Strings, are left
        // out. With no bundle the result is an empty map.
        creativeExtras?.let { bundle ->
            return bundle.keySet().mapNotNull { key ->
                bundle.getString(key)?.let { value -> key to value }
            }.toMap()
        }
        return emptyMap()
    }

    override fun getStatus(): Int = attempts

    override fun getBannerView(): Any? = bannerView

    override fun getPrice(price: Int): Double {
        // Selector 1 reads the interstitial, 2 the banner and 3 the rewarded ad. Any other
        // selector, a null ad or a null auction result gives -1.0.
        val result = when (price) {
            1 -> interstitialAd?.auctionResult
            2 -> bannerView?.auctionResult
            3 -> rewardedAd?.auctionResult
            else -> null
        }
        return result?.price ?: -1.0
    }

    override fun pause() {
        attempts++
    }

    override fun destroy() {
        try {
            val act = ActivityHolder.get().activity
            act?.runOnUiThread(AdActionTask(this, 2))
            // Cleared after posting, so setPlacement and canShowRewarded return early from then
            // on.
            rewardedListener = null
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    fun describeError(error: BMError): String {
        // Several codes share a label. For example, code 103 with message x gives "NO_FILL (103:
        // x)", and unlisted codes become UNSPECIFIED.
        val name = when (error.code) {
            100 -> "NO_CONNECTION"
            101, 106, 108 -> "INTERNAL_ERROR"
            102 -> "TIMEOUT"
            103 -> "NO_FILL"
            107 -> "AD_EXPIRED"
            109, 200 -> "SERVER_ERROR"
            110 -> "BAD_REQUEST"
            else -> "UNSPECIFIED"
        }
        return "$name (${error.code}: ${error.message})"
    }

    companion object {
        /**
         * Shared by every instance. While it is false, every can* method returns false, and
         * setKeywords and setPlacement report -5603.
         */
        @JvmField
        val sdkInitialized = AtomicBoolean(false)

        /** Held by the one caller that starts the external adapter's init. */
        @JvmField
        val initializing = AtomicBoolean(false)

        @JvmStatic
        fun applyPrivacyConsent() {
            // Creates the shared InterstitialController with argument 0 if it is absent, then uses
            // its isReady as the consent flag. The same flag picks the US privacy string: "1YN-"
            // when ready, "1YY-" otherwise.
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val settings = InterstitialController.instance!!
            BidMachine.setConsentConfig(
                settings.isReady,
                null
            )
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val settings1 = InterstitialController.instance!!
            BidMachine.setUSPrivacyString(
                if (!settings1.isReady) "1YY-" else "1YN-"
            )
        }
    }
}
