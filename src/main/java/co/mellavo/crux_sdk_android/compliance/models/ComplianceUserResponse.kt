/*
 * Read-only holder for converted consents, controller id and interaction text, built by the
 * ComplianceUserResponse factory function.
 */
package co.mellavo.crux_sdk_android.compliance.models

import androidx.annotation.Keep

@Keep
class ComplianceUserResponse(consents: List<ComplianceConsents>, controllerId: String, userInteraction: String) {
    val consents = consents
    val controllerId = controllerId
    val userInteraction = userInteraction
}
