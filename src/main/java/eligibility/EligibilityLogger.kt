package eligibility

import app.download.Logger2

/**
 * Logs a feature's runtime check: what the runtime gave, what the app found, and whether the
 * feature applies.
 */
object EligibilityLogger {
    @JvmStatic
    fun log(feature: String, provided: String, received: String, match: Boolean) {
        Logger2.debug("Feature:", "$feature: eligibility: provided - $provided, received - $received, match - $match")
    }

    /** A placement's load: what loaded, which parts failed, and the failure details. */
    @JvmStatic
    fun log(feature: String, provided: String, received: String, details: String) {
        Logger2.debug("Feature:", "$feature: eligibility: provided - $provided, received - $received, details - $details")
    }
}
