/*
 * Records a Chartboost data-use consent for the held context. CCPA requests map the flag to opting
 * in to or out of sale. Every other variant records both a GDPR behavioral choice and an LGPD
 * flag. Returns true on success and false after logging.
 */
package consent.adapters

import android.content.Context
import app.consent2.ConsentApplier
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import com.chartboost.sdk.privacy.model.LGPD
import consent.ConsentRequest
import app.logging.Logger2 as Logger

class ChartboostAdapter(
    override val logger: Logger,
    private val context: Context?
) : ConsentApplier("Chartboost", logger) {

    override val name: String = "Chartboost"

    override fun applyConsent(
        granted: Boolean,
        variant: ConsentRequest
    ): Boolean {
        return try {
            // A null context throws here, so the method logs and returns false without calling
            // Chartboost.
            val context = context!!
            if(variant == ConsentRequest.CCPA) {
                val consentParam = when(granted) {
                    true -> CCPA.CCPA_CONSENT.OPT_IN_SALE
                    else -> CCPA.CCPA_CONSENT.OPT_OUT_SALE
                }
                Chartboost.addDataUseConsent(context, CCPA(consentParam))
            } else {
                val consentParam = when(granted) {
                    true -> GDPR.GDPR_CONSENT.BEHAVIORAL
                    else -> GDPR.GDPR_CONSENT.NON_BEHAVIORAL
                }
                Chartboost.addDataUseConsent(context, GDPR(consentParam))

                // LGPD is sent alongside GDPR for any non-CCPA variant, including TCF and
                // non-GDPR.
                Chartboost.addDataUseConsent(context, LGPD(granted))
            }
            true
        } catch(e: Exception) {
            logFailure(e)
            false
        }
    }
}
