/*
 * Keep-annotated holder for one consent entry: processor, essential flag, status, template id and
 * version.
 */
package co.mellavo.crux_sdk_android.compliance.models

import androidx.annotation.Keep

@Keep
class ComplianceConsents(
    var dataProcessor: String,
    var isEssential: Boolean,
    var status: Boolean,
    var templateId: String,
    var version: String
) {
}
