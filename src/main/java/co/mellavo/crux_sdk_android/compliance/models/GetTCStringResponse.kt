/*
 * Keep-annotated holder pairing a TC string with a string settings map.
 */
package co.mellavo.crux_sdk_android.compliance.models

import androidx.annotation.Keep

@Keep
class GetTCStringResponse(
    var ucSettings: Map<String, String>,
    var tcString: String
) {
}
