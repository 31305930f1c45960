/*
 * Wraps a TC string and settings with a converted user response, which may be null.
 */
package co.mellavo.crux_sdk_android.compliance.models

import androidx.annotation.Keep

@Keep
class OnUserResponseResponse(
    var tcString: String,
    var ucSettings: Map<String, String>,
    var response: ComplianceUserResponse?
) {
}
