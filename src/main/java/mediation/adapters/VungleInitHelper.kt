/*
 * Checks Vungle start-up conditions and pushes privacy flags to VunglePrivacySettings from the
 * shared InterstitialController. initVungle logs and stops when no activity is available, and
 * stops when Vungle is already initialized or adMetrics is null. Otherwise it sends one tracking
 * event. applyVunglePrivacy takes GDPR and CCPA status from isReady and always sets COPPA to
 * false.
 */
package mediation.adapters

import com.vungle.ads.VungleAds
import com.vungle.ads.VunglePrivacySettings
import ads.mediation2.ActivityHolder
import app.ads.mediation.InterstitialController
import app.download.Logger2
import app.interstitial.AppUtils
import errors.ErrorReporter

object VungleInitHelper {
    fun initVungle() {
        try {
            val act = ActivityHolder.get().activity
            if (act == null) {
                Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external vungle: init failed - no activity")
                return
            }
            if (VungleAds.isInitialized()) {
                return
            }
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val settings = InterstitialController.instance!!
            settings.adMetrics ?: return
            // Reached only with an activity present, Vungle not initialized and adMetrics
            // non-null. It sends one ad_tracking_dev event whose fields are all fixed.
            AppUtils.get().track(
                "ad_tracking_dev",
                "ps_custom_adapter",
                "vungle",
                "no_app_id",
                "",
                "",
                "",
                "",
                ""
            )
        } catch (e: Exception) {
            // Exceptions are reported, not thrown to the caller.
            ErrorReporter.reportException(e)
        }
    }

    fun applyVunglePrivacy() {
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        val settings = InterstitialController.instance!!
        // The GDPR status follows isReady with an empty second argument, and CCPA follows the same
        // flag.
        VunglePrivacySettings.setGDPRStatus(
            settings.isReady,
            ""
        )
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        val settings1 = InterstitialController.instance!!
        VunglePrivacySettings.setCCPAStatus(settings1.isReady)
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        // COPPA is set to false whatever the controller holds.
        VunglePrivacySettings.setCOPPAStatus(false)
    }
}
