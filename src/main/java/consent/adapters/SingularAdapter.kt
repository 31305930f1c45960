/*
 * Applies a consent flag to Singular by limiting data sharing and then resuming or stopping
 * tracking, ignoring the variant. Failures, including a missing Singular class, are logged and
 * return false.
 */
package consent.adapters

import app.consent2.ConsentApplier
import com.singular.sdk.Singular
import consent.ConsentRequest
import app.logging.Logger2 as Logger

class SingularAdapter(override val logger: Logger) : ConsentApplier("Singular", logger) {

    override val name: String = "Singular"

    companion object {
        fun limitDataSharing(granted: Boolean) {
            // The flag is inverted: granted true passes false, so data sharing is not limited.
            Singular.limitDataSharing(!granted)
        }
    }

    override fun applyConsent(
        granted: Boolean,
        variant: ConsentRequest
    ): Boolean {
        //VALIDATE classname exists in jar
        //check for integration
        return try {
            Class.forName("com.singular.sdk.Singular")
            limitDataSharing(granted)
            if(granted) {
                Singular.resumeAllTracking()
                // The opt-in is sent only on the granted path, after tracking resumes.
                Singular.trackingOptIn()
            } else {
                Singular.stopAllTracking()
            }
            true
        } catch(e: Exception) {
            logFailure(e)
            false
        }
    }
}
