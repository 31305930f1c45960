// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.mediation.data

/** One consent as applied: SDK name, template id, the consent passed and whether the SDK took it. */
data class ConsentApplied(val name: String, val templateId: String, val consent: Boolean, val mediationApplied: Boolean)

/** The consents applied in one mediation run. */
data class MediationResultPayload(val applied: List<ConsentApplied>)
