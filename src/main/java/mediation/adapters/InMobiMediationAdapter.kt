/*
 * Wraps the InMobi SDK so one slot can load and show banner, interstitial and rewarded ads and
 * report results to external callbacks. Each ad kind has its own ad field and callback field. A
 * callback that is null switches that kind off: the canLoad methods return false and the show
 * paths return without doing anything. canLoadBanner, canLoadInterstitial and canLoadRewarded only
 * start a load and attach a listener that receives this adapter. setPlacement shows the rewarded
 * ad and setKeywords shows the interstitial, while load, show and destroy each clear one kind. The
 * companion reads InterstitialController's isReady to build consent and privacy values.
 */
package mediation.adapters

import android.app.Activity
import android.os.Bundle
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import app.ads.mediation.InterstitialController
import ads.mediation2.ActivityHolder
import app.download.Logger2
import errors.ErrorReporter
import placement.PlacementInfo
import sdk.AdSdk
import time.WallClock as Clock
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.compliance.InMobiPrivacyCompliance
import com.inmobi.sdk.InMobiSdk
import org.json.JSONException
import org.json.JSONObject

// ============================================================
// Mediation Adapter for InMobi
// ============================================================

/**
 * Ad Mediation Adapter for InMobi SDK.
 * Implements [AdAdapter] to provide banner, interstitial, and rewarded ad support.
 *
 * @param index Adapter slot index.
 *
 */
class InMobiMediationAdapter(
    @JvmField val index: Int
) : AdAdapter {

    // ========================================================
    // Ad Instances & Callbacks
    // ========================================================

    private var interstitialAd: InMobiInterstitial? = null
    /**
     * Rewarded ads also use InMobiInterstitial; only the listener passed in canLoadRewarded tells
     * them apart from interstitials.
     */
    private var rewardedAd: InMobiInterstitial? = null

    /**
     * Written by canLoadBanner and set to null on the UI thread inside show(), so it is volatile
     * to keep reads on other threads current.
     */
    @Volatile
    internal var bannerAd: InMobiBanner? = null

    /**
     * Returned by getBannerView; this class never assigns it.
     */
    @JvmField var bannerView: InMobiBanner? = null

    /**
     * Starts from a shared ExternalAdapter instance; once load() sets it to null, interstitial
     * loading and showing stop until it is assigned again.
     */
    @Volatile
    var interstitialCallback: ExternalAdapter? = ExternalAdapter.instance

    /**
     * Set to null by show(), after which canLoadBanner returns false.
     */
    @Volatile
    var bannerCallback: ExternalAdapter? = ExternalAdapter.backupInstance

    /**
     * Set to null by destroy(), after which canLoadRewarded fails and setPlacement returns
     * silently.
     */
    @Volatile
    var rewardedCallback: ExternalAdapter? = ExternalAdapter.lastInstance

    /**
     * getExtras casts every value to String, so a non-String entry makes that call throw.
     */
    @JvmField var extras: Bundle? = null
    /**
     * Seconds value written by recordLoadTime just before each load starts.
     */
    @JvmField var loadTime = 0L
    /**
     * Reported by getExpiryTime; only recordShowTime writes it.
     */
    private var showTime = 0L
    /**
     * Incremented by pause() and reported by getStatus().
     */
    private var retryCount = 0

    // ========================================================
    // AdAdapter Implementation
    // ========================================================

    // Error codes: -5603 when the ad cannot be shown yet, -5001 when none was loaded.
    override fun setPlacement(placementId: String) {
        // Checks run in a fixed order: no callback returns silently, then uninitialised SDK
        // (-5603), no ad object (-5001), and an ad that is not ready (-5603).
        if (rewardedCallback == null) return

        if (!InMobiSdk.isSDKInitialized()) {
            rewardedCallback?.onRewardedDisplayFailed(-5603)
            return
        }

        if (rewardedAd == null) {
            rewardedCallback?.onRewardedDisplayFailed(-5001)
            return
        }

        Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: showing rewarded ad for placement: $placementId")
        // Comparing with true also covers the null that the safe call would give.
        if (rewardedAd?.isReady == true) {
            rewardedAd?.show()
        } else {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded ad not ready to show for placement: $placementId")
            rewardedCallback?.onRewardedDisplayFailed(-5603)
        }
    }

    /**
     * Same sequence of checks and error codes as setPlacement, but against the interstitial ad and
     * its callback.
     */
    override fun setKeywords(placementId: String) {
        if (interstitialCallback == null) return

        if (!InMobiSdk.isSDKInitialized()) {
            interstitialCallback?.onInterstitialDisplayFailed(-5603)
            return
        }

        if (interstitialAd == null) {
            interstitialCallback?.onInterstitialDisplayFailed(-5001)
            return
        }

        Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external interstitial: inmobi: showing interstitial ad for placement: $placementId")
        if (interstitialAd?.isReady == true) {
            interstitialAd?.show()
        } else {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external interstitial: inmobi: interstitial ad not ready to show for placement: $placementId")
            interstitialCallback?.onInterstitialDisplayFailed(-5603)
        }
    }

    override fun getExtras(): Map<*, *> {
        val extras = this.extras ?: return emptyMap<String, String>()
        // Builds a map from the bundle's keys to their values, for example a bundle {"a"="1"}
        // gives mapOf("a" to "1").
        return extras.keySet().associateWith { extras.get(it) as String }
    }

    /**
     * Drops the interstitial and its callback, so later interstitial loads and shows are refused.
     */
    override fun load() {
        interstitialAd = null
        interstitialCallback = null
    }

    override fun show() {
        try {
            // Without a current Activity it returns before clearing anything, so bannerCallback
            // stays set in that case.
            val activity = ActivityHolder.getInstance().activity as? Activity ?: return

            val ad = bannerAd
            if (ad != null) {
                // The banner is destroyed on the UI thread; the local ad holds the instance read
                // above for the posted block.
                activity.runOnUiThread {
                    ad.destroy()
                    bannerAd = null
                }
            }

            // Cleared at once, without waiting for the posted destroy to run.
            bannerCallback = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun getExpiryTime(): Long = showTime

    override fun getStatus(): Int = retryCount

    override fun getBannerView(): Any? = bannerView

    /**
     * Returns the same fixed -1.0 for every placement.
     */
    override fun getPrice(placementId: Int): Double = -1.0

    override fun pause() {
        retryCount++
    }

    override fun resume() {
        // no-op
    }

    override fun getLoadTime(): Long = loadTime

    /**
     * Clears only the rewarded ad and its callback; the banner and interstitial are left as they
     * are.
     */
    override fun destroy() {
        rewardedAd = null
        rewardedCallback = null
    }

    // ========================================================
    // Load Helpers
    // ========================================================

    fun canLoadBanner(data: PlacementInfo): Boolean {
        // A true result means a load was started, not that it finished; the outcome comes back
        // through InMobiBannerListener.
        if (bannerCallback == null) return false

        if (InMobiSdk.isSDKInitialized()) {
            val act = ActivityHolder.getInstance().activity ?: return false
            recordLoadTime()
            // The placement id must parse as a Long; otherwise toLong throws, and nothing here
            // catches it. The listener is attached before load().
            InMobiBanner(act, data.placementId.toLong()).also { bannerAd = it; it.setListener(InMobiBannerListener(this)); it.load() }
            return true
        }
        return false
    }

    fun canLoadInterstitial(data: PlacementInfo): Boolean {
        if (interstitialCallback == null) return false

        if (InMobiSdk.isSDKInitialized()) {
            val act = ActivityHolder.getInstance().activity ?: return false
            recordLoadTime()
            // The listener gets the placement id, and the ad is stored before load() is called.
            InMobiInterstitial(act, data.placementId.toLong(), InMobiInterstitialListener(this, data.placementId)).also { interstitialAd = it }.load()
            return true
        }
        return false
    }

    fun canLoadRewarded(data: PlacementInfo): Boolean {
        if (rewardedCallback == null) return false

        if (InMobiSdk.isSDKInitialized()) {
            val act = ActivityHolder.getInstance().activity ?: return false
            recordLoadTime()
            // Same steps as the interstitial path, but with InMobiRewardedListener, and the ad is
            // kept in rewardedAd.
            InMobiInterstitial(act, data.placementId.toLong(), InMobiRewardedListener(this, data.placementId)).also { rewardedAd = it }.load()
            return true
        }
        return false
    }

    fun recordLoadTime() {
        // Integer division truncates, so a clock value of 123456 is stored as 123.
        loadTime = AdSdk.getInstance().clock.now() / 1000
    }

    fun recordShowTime() {
        showTime = AdSdk.getInstance().clock.now() / 1000
    }

    /**
     * Groups InMobi status codes under shared labels, for example NO_FILL gives "NO_FILL
     * (<ordinal>: <message>)". Codes that are not listed map to UNSPECIFIED.
     */
    fun mapErrorCode(status: InMobiAdRequestStatus): String {
        val code = when (status.statusCode) {
            InMobiAdRequestStatus.StatusCode.NO_ERROR -> "NO_ERROR"
            InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE -> "NO_CONNECTION"
            InMobiAdRequestStatus.StatusCode.NO_FILL -> "NO_FILL"
            InMobiAdRequestStatus.StatusCode.REQUEST_INVALID -> "BAD_REQUEST"
            InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT -> "TIMEOUT"
            InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR,
            InMobiAdRequestStatus.StatusCode.GDPR_COMPLIANCE_ENFORCED,
            InMobiAdRequestStatus.StatusCode.GET_SIGNALS_CALLED_WHILE_LOADING,
            InMobiAdRequestStatus.StatusCode.CALLED_FROM_WRONG_THREAD,
            InMobiAdRequestStatus.StatusCode.LOW_MEMORY,
            InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES,
            InMobiAdRequestStatus.StatusCode.INVALID_RESPONSE_IN_LOAD -> "INTERNAL_ERROR"
            InMobiAdRequestStatus.StatusCode.SERVER_ERROR -> "SERVER_ERROR"
            InMobiAdRequestStatus.StatusCode.AD_ACTIVE,
            InMobiAdRequestStatus.StatusCode.EARLY_REFRESH_REQUEST,
            InMobiAdRequestStatus.StatusCode.REPETITIVE_LOAD,
            InMobiAdRequestStatus.StatusCode.LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING,
            InMobiAdRequestStatus.StatusCode.REQUEST_PENDING -> "INVALID_LOAD_STATE"
            InMobiAdRequestStatus.StatusCode.AD_NO_LONGER_AVAILABLE -> "AD_EXPIRED"
            InMobiAdRequestStatus.StatusCode.MONETIZATION_DISABLED,
            InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR -> "INVALID_CONFIGURATION"
            else -> "UNSPECIFIED"
        }
        // A null message leaves nothing after the colon.
        return "$code (${status.statusCode.ordinal}: ${status.message ?: ""})"
    }

    // ========================================================
    // Companion
    // ========================================================

    companion object {
        /**
         * Creates InterstitialController(0) if none exists, then stores its isReady flag. A
         * JSONException is only logged, so the returned object may be empty.
         */
        fun buildConsentJson(): JSONObject {
            return JSONObject().apply {
                try {
                    if (InterstitialController.instance == null) {
                        InterstitialController.instance = InterstitialController(0)
                    }
                    put("partner_gdpr_consent_available", InterstitialController.instance!!.isReady)
                } catch (e: JSONException) {
                    Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external inmobi: failed to create consent JSON object: $e")
                }
            }
        }

        /**
         * Besides returning fixed "tp" and "coppa" values, this sets InMobi's do-not-sell flag as
         * a side effect.
         */
        fun buildPrivacyParams(): LinkedHashMap<String, String> {
            val params = LinkedHashMap<String, String>()
            params["tp"] = "c_applovincustom"

            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            params["coppa"] = "0"

            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            // Do-not-sell is the inverse of isReady, so a ready controller gives false.
            InMobiPrivacyCompliance.setDoNotSell(!InterstitialController.instance!!.isReady)

            return params
        }
    }
}
