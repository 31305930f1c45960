/*
 * Forwards a consent decision to the AppsFlyer singleton and picks the call by consent variant.
 * GDPR and non-GDPR requests set consent data, and TCF requests enable TCF data collection. Any
 * other variant does nothing but still reports success. Exceptions are logged and turn into false.
 */
package consent.adapters

import app.consent2.ConsentApplier
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerLib
import consent.ConsentRequest
import app.logging.Logger2 as Logger

class AppsFlyerAdapter(
    override val logger: Logger
) : ConsentApplier("AppsFlyer", logger) {

    override val name: String = "AppsFlyer"

    override fun applyConsent(
        granted: Boolean,
        variant: ConsentRequest
    ): Boolean {
        return try {
            // If AppsFlyerLib is missing this throws, so no branch runs and the method returns
            // false.
            Class.forName("com.appsflyer.AppsFlyerLib")
            when(variant) {
                ConsentRequest.GDPR -> AppsFlyerLib.getInstance().setConsentData(
                    // The served AppsFlyer (6.13) builds consent through its factories, with no ad-storage flag.
                    AppsFlyerConsent.forGDPRUser(granted, granted)
                )
                ConsentRequest.NON_GDPR -> AppsFlyerLib.getInstance().setConsentData(
                    AppsFlyerConsent.forNonGDPRUser()
                )

                // TCF collection is enabled even when granted is false.
                ConsentRequest.TCF -> AppsFlyerLib
                    .getInstance()
                    .enableTCFDataCollection(true)
                else -> Unit
            }
            true
        } catch(e: Exception) {
            logFailure(e)
            false
        }
    }
}
