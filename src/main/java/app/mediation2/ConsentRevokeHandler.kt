package app.mediation2

import app.download.Logger2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ConsentRevokeHandler(
    private val controller: AdDecisionMaker,
    continuation: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        Logger2.debug(
            "MultiMediation:",
            "consent: got revoke  consent call"
        )
        // The flag is cleared before handleConsent runs, so handling consent sees it as revoked.
        controller.consentGranted = false
        controller.handleConsent()
    }

}
