/*
 * Base class for adapter consent appliers: subclasses implement applyConsent and may override
 * name, vendorId and isConsentSupported, while logFailure logs exceptions under the resolved name.
 */
package app.consent2

import app.logging.Logger2
import app.consent3.MediationGranularConsent
import consent.ConsentRequest

abstract class ConsentApplier(val adapterName: String, open val logger: Logger2) {

    /**
     * Defaults to adapterName, but logFailure reads this property, so an override changes the
     * logged name.
     */
    open val name: String
        get() = adapterName

    open val vendorId: Int?
        get() = null

    abstract fun applyConsent(consent: Boolean, consentRequest: ConsentRequest): Boolean

    open fun isConsentSupported(mediationGranularConsent: MediationGranularConsent): Boolean = false

    fun logFailure(e: Exception) {
        logger.logInfo("Failed to apply consent to $name", e)
    }
}
