// Plain stand-in for the consent platform SDK's layer state (not served by a registry), written from the app's callers.
package app.sdk.start

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import consentui.LayerData
import consentui.LayerInput

/** What the layers are built from: the variant, the loaded settings, services, translations and providers. */
class ConsentLayerState(
    val variant: Enum<*>,
    val settingsState: SettingsState,
    val servicesState: ServicesState,
    val translationState: TranslationState,
    val providerState: ProviderState,
    val consentSource: ConsentSource,
    val tcfService: Any?
) {
    class SettingsData(val settings: UsercentricsSettings)
    class SettingsState(val data: SettingsData?)
    class ServicesContent(val categories: List<Any?>, val services: List<Any?>)
    class ServicesState(val content: ServicesContent)
    class TranslationState(val legalBasis: LegalBasisLocalization?)
    class ProviderState(val providers: List<AdTechProvider>?)
    class ConsentState(val enabled: Boolean?)
    fun interface ConsentSource { fun current(): ConsentState }
    fun interface LayerMapper { fun map(): LayerData }

    /** What the layer callbacks are handed: the loaded settings and the consent config. */
    class LoadedState(val settings: Any?, val config: Any?)

    val state: LoadedState
        get() = LoadedState(settingsState.data?.settings, consentSource.current())

    var mapperFactory: ((LayerInput) -> LayerMapper)? = null

    fun createMapper(request: LayerInput): LayerMapper = mapperFactory!!(request)
}
