/*
 * Top-level factory functions share their names with the model classes and copy library consent
 * and user-response objects into those models. Each consent is copied field by field into a
 * ComplianceConsents. The interaction enum becomes text, and OnUserResponseResponse wraps the
 * result with the TC string and settings.
 */
package co.mellavo.crux_sdk_android.compliance.models

import com.usercentrics.sdk.UsercentricsServiceConsent
import app.consent8.UserInteraction as f0_2
import app.consent8.UsercentricsConsentUserResponse as z_2

fun ApplyConsentsResponse(tcString:String, ucSettings: Map<String, String>, consents: List<UsercentricsServiceConsent>): ApplyConsentsResponse {
    val complianceConsents = mutableListOf<ComplianceConsents>()
    consents.forEach {
        complianceConsents.add(ComplianceConsents(it.e, it.g, it.b, it.a, it.f))
    }
    return ApplyConsentsResponse(tcString, ucSettings, complianceConsents)
}

fun ComplianceUserResponse(ur: z_2?): ComplianceUserResponse {
    var consents = mutableListOf<ComplianceConsents>()
    // A null response or a null consent list leaves the list empty.
    ur?.consents?.iterator()?.forEach {
        consents.add(ComplianceConsents(it.e, it.g, it.b, it.a, it.f))
    }

    // Known enum values become their own names; a null response or any other value yields an empty
    // string.
    var interaction = if(ur?.userInteraction == f0_2.ACCEPT_ALL) "ACCEPT_ALL" else if (ur?.userInteraction == f0_2.DENY_ALL) "DENY_ALL" else if (ur?.userInteraction == f0_2.NO_INTERACTION) "NO_INTERACTION" else if  (ur?.userInteraction == f0_2.GRANULAR) "GRANULAR" else ""
    var controllerId = if(ur?.controllerId != null) ur?.controllerId else ""

    return ComplianceUserResponse(consents, controllerId!!, interaction)
}

fun OnUserResponseResponse(tcString: String, ucSettings: Map<String, String>, response: z_2?): OnUserResponseResponse {
    return OnUserResponseResponse(tcString, ucSettings, ComplianceUserResponse(response))
}
