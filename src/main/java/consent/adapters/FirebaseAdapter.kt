/*
 * Applies consent to Firebase Analytics through the instance from FirebaseAnalyticsProvider, in
 * two forms. applyConsent takes a single flag and sets only analytics storage and analytics
 * collection, ignoring the variant. isConsentSupported takes a MediationGranularConsent, writes
 * all four consent types and then toggles collection by its analytics-storage value. Both log any
 * exception and return false, and otherwise return true.
 */
package consent.adapters

import analytics.FirebaseAnalyticsProvider
import app.consent2.ConsentApplier
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import consent.ConsentRequest
import app.logging.Logger2 as Logger
import app.consent3.MediationGranularConsent

class FirebaseAdapter(logger: Logger) : ConsentApplier(
    "Firebase",
    logger
) {
    override val name: String = "Firebase"

    override val vendorId: Int = 755

    override val logger: Logger = logger

    override fun applyConsent(
        granted: Boolean,
        variant: ConsentRequest
    ): Boolean {
        return try {
            // If obtaining the instance throws, the catch returns false.
            val firebase = FirebaseAnalyticsProvider.get()
            firebase.setConsent(mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to when {
                    granted -> ConsentStatus.GRANTED
                    else -> ConsentStatus.DENIED
                }
            ))
            // Collection follows the same flag, so denying consent both marks storage as denied
            // and stops collection.
            firebase.setAnalyticsCollectionEnabled(granted)
            true
        } catch(e: Exception) {
            logFailure(e)
            false
        }
    }

    override fun isConsentSupported(consent: MediationGranularConsent): Boolean {
        return try {
            val firebase = FirebaseAnalyticsProvider.get()
            // Read once so that the storage status and the collection switch below use the same
            // value.
            val analyticsStorage = consent.analyticsStorage
            // Each boolean maps on its own: for example, adStorage true with adPersonalization
            // false sends GRANTED for ad storage and DENIED for ad personalization in the same
            // call.
            firebase.setConsent(mapOf(
                FirebaseAnalytics.ConsentType.AD_STORAGE to when {
                    consent.adStorage -> ConsentStatus.GRANTED
                    else -> ConsentStatus.DENIED
                },
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to when {
                    consent.adPersonalization -> ConsentStatus.GRANTED
                    else -> ConsentStatus.DENIED
                },
                FirebaseAnalytics.ConsentType.AD_USER_DATA to when {
                    consent.adUserData -> ConsentStatus.GRANTED
                    else -> ConsentStatus.DENIED
                },
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to when {
                    analyticsStorage -> ConsentStatus.GRANTED
                    else -> ConsentStatus.DENIED
                }
            ))
            FirebaseAnalyticsProvider.get().setAnalyticsCollectionEnabled(analyticsStorage)
            return true
        } catch(e: Exception) {
            logFailure(e)
            false
        }
    }
}
