/*
 * Sets Firebase's ad-related consent types from one flag, under a name supplied by the caller.
 * Analytics storage and collection are left untouched. isConsentSupported accepts every granular
 * consent without applying anything.
 */
package consent.adapters

import analytics.FirebaseAnalyticsProvider
import app.consent2.ConsentApplier
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import consent.ConsentRequest
import app.logging.Logger2 as Logger
import app.consent3.MediationGranularConsent

class FirebaseDefaultConsentAdapter(
    name: String,
    logger: Logger
) : ConsentApplier(name, logger) {
    override fun applyConsent(
        granted: Boolean,
        variant: ConsentRequest
    ): Boolean {
        return try {
            // One status feeds all three ad types: for example, granted false sends DENIED for ad
            // storage, ad personalization and ad user data together.
            val status = when {
                granted -> ConsentStatus.GRANTED
                else -> ConsentStatus.DENIED
            }
            val firebase = FirebaseAnalyticsProvider.get()
            firebase.setConsent(mapOf(
                FirebaseAnalytics.ConsentType.AD_STORAGE to status,
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to status,
                FirebaseAnalytics.ConsentType.AD_USER_DATA to status
            ))
            true
        } catch(e: Exception) {
            logFailure(e)
            false
        }
    }

    override fun isConsentSupported(consent: MediationGranularConsent): Boolean {
        // Returns true whatever the consent's fields hold.
        return true
    }
}
