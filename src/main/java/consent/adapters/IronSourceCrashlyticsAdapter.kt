/*
 * Serves either Crashlytics or IronSource depending on mode, and the same value picks the name.
 * Crashlytics collection follows the flag directly. IronSource gets a do_not_sell metadata entry
 * for CCPA requests and a plain consent call otherwise. Failures are logged and return false.
 */
package consent.adapters

import app.consent2.ConsentApplier
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ironsource.mediationsdk.IronSource
import consent.ConsentRequest
import app.logging.Logger2 as Logger

class IronSourceCrashlyticsAdapter(
    override val logger: Logger,
    private val mode: Int //0 = Crashlytics, 1 = IronSource
) : ConsentApplier(
    if(mode == 1) "Iron Source" else "Crashlytics",
    logger) {

    override val name: String = if(mode == 1) "Iron Source" else "Crashlytics"

    override fun applyConsent(granted: Boolean, variant: ConsentRequest): Boolean {
        // Only 0 selects Crashlytics, and every other mode value takes the IronSource branch.
        return when(mode) {
            0 -> try{
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(granted)
                true
            } catch(e: Exception) {
                logFailure(e)
                false
            }
            else -> try {
                if(variant == ConsentRequest.CCPA) {
                    // The flag is inverted, so granted true writes "false".
                    IronSource.setMetaData("do_not_sell", (!granted).toString())
                } else {
                    IronSource.setConsent(granted)
                }
                true
            } catch(e: Exception) {
                logFailure(e)
                false
            }
        }
    }
}
