/*
 * Acts as a one-argument callback that receives TCF data. Each call builds a TcfConsentData from
 * that data and the current EEA location, then runs the controller's mediation for the service
 * consents captured at construction. The type fixed at construction picks the branch, so one
 * instance always takes the same path. In branch 0, mediation runs before the consent strings are
 * applied.
 */
package app.consent8

import com.usercentrics.sdk.UsercentricsServiceConsent

import app.consent3.TcfConsentData
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import kotlin.jvm.internal.Lambda

// Applies the mediation for new TCF data; type 0 also passes on the TC string and the additional consent string.
class TcfDataCollector(
    private val controller: ConsentController,
    private val serviceConsents: List<UsercentricsServiceConsent>,
    private val type: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // The cast throws a ClassCastException for any value that is not TCFData; a null
                // value makes it throw a NullPointerException.
                val tcfData = value as TCFData
                val isInEea = controller.appModule.locationService.value.location.isInEea()
                val consentData = TcfConsentData(tcfData.b, tcfData.f, isInEea)
                controller.applyMediation(serviceConsents, consentData)
                val acmSettings = controller.appModule.additionalConsentMode.value
                val acString = acmSettings.acString
                // A null or blank string, or a null or empty provider list, both lead to an empty
                // string in the call below; for example, a non-blank string with no providers
                // still forwards an empty string.
                val additionalConsentModeData = if (!acString.isNullOrBlank()) {
                    val adTechProviders = acmSettings.adTechProviders
                    if (!adTechProviders.isNullOrEmpty()) AdditionalConsentModeData(acString, adTechProviders)
                    else AdditionalConsentModeData("", emptyList<Any?>())
                } else {
                    AdditionalConsentModeData("", emptyList<Any?>())
                }
                controller.applyTcfConsentStrings(tcfData.g, additionalConsentModeData.acString, serviceConsents)
            }
            else -> {
                val tcfData = value as TCFData
                val isInEea = controller.appModule.locationService.value.location.isInEea()
                val consentData = TcfConsentData(tcfData.b, tcfData.f, isInEea)
                controller.applyMediation(serviceConsents, consentData)
            }
        }
    }
}
