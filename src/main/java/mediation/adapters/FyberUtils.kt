package mediation.adapters

import android.app.Activity
import app.ads.mediation.InterstitialController
import app.download.Logger2
import app.interstitial.AppUtils
import ads.mediation2.ActivityHolder
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import errors.ErrorReporter

/**
 * Utility class for managing Fyber SDK functionality.
 * This object provides helper methods to handle Fyber integration, including:
 * - Tracking an event based on Fyber's initialization status
 * - Updating privacy and consent settings (GDPR, USPrivacy) for ad SDKs
 */
abstract class FyberUtils {

    companion object {
        
        /**
         * Tracks a "no_app_id" event for Fyber.
         *
         * This method:
         * 1. Retrieves the current activity from the ActivityHolder
         * 2. Checks if Fyber has already been initialized using wasInitialized()
         * 3. If an activity is available but Fyber is not initialized and ad metrics exist,
         *    sends the tracking event
         */
        @JvmStatic
        fun checkFyberInitialization() {
            try {
                // The event is sent only when an Activity is present, Fyber was not initialized
                // and the controller has ad metrics. Any exception is reported rather than thrown.
                val activity = ActivityHolder.getInstance().activity
                if (activity is Activity) {
                    if (!InneractiveAdManager.wasInitialized()) {
                        // The shared controller is created on first use, and the !! below depends
                        // on that.
                        if (InterstitialController.instance == null) {
                            InterstitialController.instance = InterstitialController(0)
                        }
                        val controller = InterstitialController.instance!!
                        if (controller.adMetrics != null) {
                            AppUtils.getConfig().track(
                                "ad_tracking_dev",
                                "ps_custom_adapter",
                                "fyber",
                                "no_app_id",
                                "",
                                "",
                                "",
                                "",
                                "")
                        }
                    }
                }
            } catch (e : Exception) {
                ErrorReporter.report(e)
            }
        }

        /**
         * Updates Fyber SDK privacy and consent settings based on user preferences.
         * 
         * This method:
         * 1. Clears existing privacy settings
         * 2. Sets GDPR consent based on user's preference (true/false)
         * 3. Sets US Privacy String based on the same consent flag
         *
         * The method handles potential exceptions and logs any failures.
         */
        @JvmStatic
        fun updatePrivacySettings() {
            try {
                // Both privacy values are cleared before being set again. If a later step throws,
                // they stay cleared and the failure is only logged.
                InneractiveAdManager.clearGdprConsentData()
                InneractiveAdManager.clearUSPrivacyString()
                if (InterstitialController.instance == null) {
                    InterstitialController.instance = InterstitialController(0)
                }
                val im = InterstitialController.instance!!
                InneractiveAdManager.setGdprConsent(im.isReady)
                if (InterstitialController.instance == null) {
                    InterstitialController.instance = InterstitialController(0)
                }
                val im2 = InterstitialController.instance!!
                // When isGDPR is true, Fyber gets consent true and "1YN-". When it is false, Fyber
                // gets consent false and "1YY-".
                InneractiveAdManager.setUSPrivacyString(if (!im2.isReady) "1YY-" else "1YN-")
            } catch (e: Exception) {
                Logger2.log(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external fyber: failed to update privacy settings: $e"
                )
            }
        }
    }

}
