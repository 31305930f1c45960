package app.core

import app.config.SettingsService
import app.coroutines.TaskDispatcher
import app.language.LanguageFacade
import cmp.ConsentAction
import cmpdi.CmpLogger
import cmptcf.TcfService
import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.models.settings.UserDecision
import com.usercentrics.sdk.v2.settings.data.TCF2Settings

/** The consent SDK as the layers reach it: its application part and the services' consents the layers save. */
class SdkImpl(val application: SdkApplication) {
    var consents: List<UsercentricsServiceConsent> = emptyList()
    private val tcfService = lazy { TcfService(application.tcfSettings, application.logger()) }

    /** TCF runs when the settings carry TCF settings. */
    fun isTcfEnabled(): Boolean = application.tcfSettings != null

    fun tcf(): TcfService = tcfService.value

    fun saveDecisions(decisions: List<UserDecision>): List<UsercentricsServiceConsent> =
        save { consent -> decisions.firstOrNull { it.serviceId == consent.a }?.consent ?: consent.b }

    fun acceptAll(): List<UsercentricsServiceConsent> = save { true }

    /** Essential services (g) stay granted. */
    fun denyAll(): List<UsercentricsServiceConsent> = save { it.g }

    fun saveOptOutForCCPA(optOut: Boolean): List<UsercentricsServiceConsent> = save { !optOut || it.g }

    /** There is no consent tracker server behind this build, so nothing is sent. */
    fun track(action: ConsentAction) {}

    private fun save(status: (UsercentricsServiceConsent) -> Boolean): List<UsercentricsServiceConsent> {
        consents = consents.map { it.copy(b = status(it)) }
        return consents
    }
}

/** The SDK's languages, the dispatcher its tasks run on, its settings, Additional Consent Mode and logger. */
class SdkApplication(
    val languageFacade: Lazy<LanguageFacade>,
    private val dispatcher: TaskDispatcher,
    val settingsServiceLazy: Lazy<SettingsService>,
    val additionalConsentModeLazy: Lazy<AdditionalConsentMode>,
    val tcfSettings: TCF2Settings?,
    private val logger: CmpLogger,
) {
    fun getDispatcher(): TaskDispatcher = dispatcher

    fun logger(): CmpLogger = logger
}

/** The Additional Consent Mode: its ad technology providers, once loaded, and the ids consented to. */
class AdditionalConsentMode(private val providers: List<AdTechProvider>?) {
    var consentedIds: List<Int> = emptyList()

    fun isReady(): Boolean = providers != null

    fun save(ids: List<Int>) {
        consentedIds = ids
    }

    fun acceptAll() = save(providers.orEmpty().map { it.a })
}
