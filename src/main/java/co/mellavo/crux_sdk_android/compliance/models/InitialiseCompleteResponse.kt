/*
 * Keep-annotated result carrying settings, a status flag and whether consent should be collected.
 */
package co.mellavo.crux_sdk_android.compliance.models

import androidx.annotation.Keep

@Keep
class InitialiseCompleteResponse (
    var ucSettings: Map<String, String>,
    var status: Boolean,
    var shouldCollectConsent: Boolean
)
