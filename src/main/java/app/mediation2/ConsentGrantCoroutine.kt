package app.mediation2

import app.download.Logger2

class ConsentGrantCoroutine(private val model: AdDecisionMaker) {

    suspend fun run() {
        Logger2.debug("MultiMediation:", "consent: got grant consent call")
        // The grant flag is set before handleConsent so that call sees consent as granted.
        model.consentGranted = true
        model.handleConsent()
    }

}
