/*
 * Switches AirBridge tracking on or off from one consent flag, whatever the variant, and returns
 * true on success or false after logging any exception.
 */
package consent.adapters

import app.consent2.ConsentApplier
import co.ab180.airbridge.Airbridge
import consent.ConsentRequest
import app.logging.Logger2 as Logger

class AirBridgeAdapter(override val logger: Logger) : ConsentApplier("AirBridge", logger) {

    override val name: String = "AirBridge"

    override fun applyConsent (
        granted: Boolean,
        variant: ConsentRequest
    ): Boolean {
        return try {
            // When the library is absent this throws ClassNotFoundException, so the catch below
            // returns false.
            Class.forName("co.ab180.airbridge.Airbridge")
            if(granted) {
                Airbridge.startTracking()
            } else {
                Airbridge.stopTracking()
            }
            return true
        } catch(e: Exception) {
            logFailure(e)
            false
        }
    }
}
