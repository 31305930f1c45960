/*
 * Provides two static helpers around HyBid. initHyBidIfNeeded acts only when an activity is held
 * and HyBid is not yet initialized, and it sends a tracking event when the controller has
 * adMetrics. syncConsentToHyBid writes consent strings into HyBid's user data manager according to
 * whether the controller is ready. Both helpers create InterstitialController(0) when no shared
 * instance exists.
 */
package mediation.adapters

import android.text.TextUtils
import ads.mediation2.ActivityHolder
import app.ads.mediation.InterstitialController
import errors.ErrorReporter
import tracking.TrackingManager
import net.pubnative.lite.sdk.HyBid

object HyBidUtils {

    @JvmStatic
    fun initHyBidIfNeeded() {
        try {
            // Returns with no effect when no activity is held or HyBid is already initialized.
            ActivityHolder.getInstance().activity ?: return
            if (HyBid.isInitialized()) return
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val controller = InterstitialController.instance!!
            // When adMetrics is null, the call ends without tracking anything.
            controller.adMetrics ?: return
            // Reports that no Verve app id is available
            TrackingManager.instance
                .track("ad_tracking_dev", "ps_custom_adapter", "verve", "no_app_id", "", "", "", "", "")
        } catch (e: Exception) {
            // Any exception is reported and not rethrown.
            ErrorReporter.report(e)
        }
    }

    @JvmStatic
    fun syncConsentToHyBid() {
        val userDataManager = HyBid.getUserDataManager()
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        val ready = InterstitialController.instance!!.isReady
        if (null != userDataManager) {
            val consent = userDataManager.getIABGDPRConsentString()
            // Not ready sets the consent to "0" whatever it held. Ready with an empty or "0" value
            // sets it to "1". Ready with any other value leaves it unchanged.
            if (!ready) {
                userDataManager.setIABGDPRConsentString("0")
            } else if (TextUtils.isEmpty(consent) || "0" == consent) {
                userDataManager.setIABGDPRConsentString("1")
            }
        }
        // The US privacy string is written only when it is empty and the controller is not ready,
        // so an existing value is never overwritten.
        if (null != userDataManager && TextUtils.isEmpty(userDataManager.getIABUSPrivacyString()) && !ready) {
            userDataManager.setIABUSPrivacyString("1NYN")
        }
    }
}
