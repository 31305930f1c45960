// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.acm.data

import kotlinx.serialization.Serializable

/** The Additional Consent Mode providers by id (a): name and policy url. */
@Serializable
class AdditionalConsentModeListResponse(val a: Map<String, List<String>> = emptyMap())
