/*
 * Data class holding a TC string, a string settings map and the converted consent list.
 */
package co.mellavo.crux_sdk_android.compliance.models

data class ApplyConsentsResponse (
    var tcString: String,
    var ucSettings : Map<String, String>,
    var consents: List<ComplianceConsents>
)
