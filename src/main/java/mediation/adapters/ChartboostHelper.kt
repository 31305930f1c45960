/*
 * Prepares Chartboost use from the shared InterstitialController. initChartboost returns at the
 * first failing check: no current activity, an SDK already started, or null adMetrics.
 * applyChartboostPrivacy maps the controller's isReady flag to GDPR and CCPA consent.
 */
package mediation.adapters

import android.app.Activity
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import ads.mediation2.ActivityHolder
import app.ads.mediation.InterstitialController
import errors.ErrorReporter

object ChartboostHelper {
    fun initChartboost() {
        try {
            val act = ActivityHolder.get().activity
            if (act == null) {
                return
            }
            if (Chartboost.isSdkStarted()) {
                return
            }
            // The shared controller is created with argument 0 when absent, before the !! read.
            if (InterstitialController.instance == null) {
                InterstitialController.instance = InterstitialController(0)
            }
            val settings = InterstitialController.instance!!
            settings.adMetrics ?: return
        } catch (e: Exception) {
            // Exceptions are reported here, not thrown to the caller.
            ErrorReporter.reportException(e)
        }
    }

    fun applyChartboostPrivacy(act: Activity) {
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        val settings = InterstitialController.instance!!
        // When isReady is true, the consents are BEHAVIORAL and OPT_IN_SALE; when false, they are
        // NON_BEHAVIORAL and OPT_OUT_SALE.
        val gdprConsent = if (settings.isReady) GDPR.GDPR_CONSENT.BEHAVIORAL else GDPR.GDPR_CONSENT.NON_BEHAVIORAL
        Chartboost.addDataUseConsent(act, GDPR(gdprConsent))
        if (InterstitialController.instance == null) {
            InterstitialController.instance = InterstitialController(0)
        }
        val settings1 = InterstitialController.instance!!
        val ccpaConsent = if (!settings1.isReady) CCPA.CCPA_CONSENT.OPT_OUT_SALE else CCPA.CCPA_CONSENT.OPT_IN_SALE
        Chartboost.addDataUseConsent(act, CCPA(ccpaConsent))
    }
}
