/*
 * Carries the user's interaction, the resulting service consents and the controller id as a
 * ConsentResult.
 */
package app.consent8

import com.usercentrics.sdk.UsercentricsServiceConsent
import consent.ConsentResult

data class UsercentricsConsentUserResponse(
    val userInteraction: UserInteraction,
    val consents: List<UsercentricsServiceConsent>,
    val controllerId: String,
) : ConsentResult()
