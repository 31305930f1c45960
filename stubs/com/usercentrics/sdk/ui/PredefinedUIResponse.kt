// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui

import app.consent8.UserInteraction
import com.usercentrics.sdk.UsercentricsServiceConsent

/** What a layer's action answers: how the user acted, the services' consents and the controller id. */
class PredefinedUIResponse(
    val userInteraction: UserInteraction,
    val consents: List<UsercentricsServiceConsent>,
    val controllerId: String
)
