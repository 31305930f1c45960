// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package mappers

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import consentui.ServiceConsent
import consentui.ServiceData
import consentui.ToggleState
import customization.CustomizationData
import settingsmodel.TextAlignment

/**
 * The default variant's second layer input: the settings, the theme, whether the layer is compact
 * (one tab of categories) and hides service details, the services, the legal texts and the
 * controller id shown under the services.
 */
class SecondLayerMapper(
    val settings: UsercentricsSettings,
    val theme: CustomizationData,
    val compactMode: Boolean = false,
    val hideDetails: Boolean = false,
    val services: List<ServiceData> = emptyList(),
    val legalSettings: LegalBasisLocalization = LegalBasisLocalization(),
    val footerNote: String = "",
) {
    /** The categories' list entry (the stand-in lists none). */
    fun buildCategoryContent(): Any? = null

    /** A service's toggle for its consent: checked when given. */
    fun toggleStateFor(consent: ServiceConsent): ToggleState = ToggleState(false, consent.given)

    companion object {
        /** The header's text alignment. */
        val defaultStyle: TextAlignment = TextAlignment.LEFT
    }
}
