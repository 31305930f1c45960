// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package consent

import app.consent8.UsercentricsCMPData
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import variants.UcLayerType
import java.util.UUID

/**
 * The CMP once started: answers from the options it was started with;
 * no network, no TCF vendor list (the TC string stays empty).
 */
class ConsentSdkApi(val options: UsercentricsOptions) {
    private val controllerId = UUID.randomUUID().toString().replace("-", "")

    /** The stored consents; none until a layer is answered. */
    var consents: List<UsercentricsServiceConsent> = emptyList()

    var tcString: String = ""

    var shouldCollectConsent: Boolean = true

    fun getControllerId(): String = controllerId

    fun getSettings(): UsercentricsCMPData = UsercentricsCMPData(
        UsercentricsSettings(options.settingsId.ifEmpty { options.ruleSetId }, "1"),
        emptyList(),
        LegalBasisLocalization(),
        ConsentRequest.GDPR,
        UsercentricsLocation()
    )

    /** Hands the current TCF state to the observer at once. */
    fun observeState(observer: (TCFData) -> Unit) {
        observer(TCFData(emptyList(), emptyList(), emptyList(), emptyMap(), tcString))
    }

    /** Opens the asked layer (the first when null): the callback shows it. */
    fun updateConsent(variant: ConsentRequest?, layer: UcLayerType?, callback: (Any?) -> Any?) {
        callback(layer ?: UcLayerType.FIRST_LAYER)
    }

}
