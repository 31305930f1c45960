package mediation.adapters

import android.app.Activity
import app.download.Logger2
import ads.mediation2.ActivityHolder
import errors.ErrorReporter
import app.ads.mediation.InterstitialController
import tracking.TrackingManager
import com.ironsource.mediationsdk.IronSource

// ============================================================
// Privacy Helper
// ============================================================

/**
 * Update IronSource privacy settings based on user consent from [ConsentSettings].
 *
 * Sets the consent flag and the `do_not_sell` metadata on the IronSource SDK.
 *
 */
fun updatePrivacySettings() {
    try {
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        // Consent is passed as is. The do_not_sell metadata below is its opposite, so it is "true"
        // when there is no consent.
        IronSource.setConsent(InterstitialController.instance!!.isReady)
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        IronSource.setMetaData(
            "do_not_sell",
            if (!InterstitialController.instance!!.isReady) "true" else "false"
        )
    } catch (e: Exception) {
        // Errors are only logged, so any setting applied before the throw stays in place.
        Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: IronSource: failed to update privacy settings: $e")
    }
}

/**
 * Tracks a missing IronSource app id when an activity is available but the SDK is not initialized.
 */
fun reportMissingAppId() {
    try {
        ActivityHolder.getInstance().activity as? Activity ?: return
        // Tracks only when an activity exists, the SDK is not initialized and adMetrics is
        // non-null.
        if (IronSourceDemandOnlyAdapter.initialized.get()) return
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        InterstitialController.instance!!.adMetrics ?: return
        TrackingManager.instance.track(
            "ad_tracking_dev", "ps_custom_adapter", "ironsource", "no_app_id", "", "", "", "", ""
        )
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
