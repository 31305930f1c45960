package app.mediation2

import app.download.Logger2
import kotlinx.coroutines.CoroutineScope

class ConsentRevokeHandler(
    private val controller: BidmachineInitCallback
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Logger2.debug(
            "MultiMediation:",
            "consent: got revoke  consent call"
        )
        // The flag is cleared before applyConsent runs, so applying consent sees it as revoked.
        controller.consentAvail = false
        controller.applyConsent()
    }

}
