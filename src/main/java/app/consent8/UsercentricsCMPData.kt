/*
 * Bundles settings, services, legal-basis texts, the active variant and the user location in one
 * value.
 */
package app.consent8

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import consent.ConsentRequest
import com.usercentrics.sdk.UsercentricsService

data class UsercentricsCMPData(
    val settings: UsercentricsSettings,
    val services: List<UsercentricsService>,
    val legalBasis: LegalBasisLocalization,
    val activeVariant: ConsentRequest,
    val userLocation: UsercentricsLocation
) {
    /**
     * Computed once at construction, falling back to an empty list when H is null; as a body
     * property it is left out of equals, hashCode and copy.
     */
    val extraServices = settings.H ?: emptyList()
}
