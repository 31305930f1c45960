package app.consent8

import android.content.SharedPreferences
import android.os.Handler
import app.consent2.ConsentApplier
import app.consent3.TcfConsentData
import app.privacy.ccpa.CcpaStorageReader
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustThirdPartySharing
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consent.ConsentRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The consent side of the CMP: applies the service consents to the mediated SDKs, keeps the TCF
 * strings where IAB readers look for them, and syncs after a save. Its parts come from [appModule].
 */
class ConsentController(val appModule: AppModule, val settingsId: String) {

    fun applyMediation(serviceConsents: List<UsercentricsServiceConsent>, tcfData: TcfConsentData?) {
        appModule.scope.launch { consentApplier(serviceConsents, tcfData) }
    }

    fun applyTcfConsentStrings(tcString: String, acString: String, serviceConsents: List<UsercentricsServiceConsent>) {
        appModule.iabStorage.edit()
            .putString("IABTCF_TCString", tcString)
            .putString("IABTCF_AddtlConsent", acString)
            .apply()
    }

    /** There is no consent tracker server behind this build, so nothing is sent. */
    fun syncTracker(id: String) {}
}

/** What the consent controller works with. */
class AppModule(
    val scope: CoroutineScope,
    private val mainDispatcher: MainDispatcher,
    val iabStorage: SharedPreferences,
    val locationService: Lazy<LocationService>,
    val additionalConsentMode: Lazy<AcmState>,
    val configFlow: StateFlow<ConfigState>,
    val ccpaStorage: Lazy<CcpaStorageReader>,
    val consentRequestFlow: StateFlow<RequestState>,
    val loggingContextFlow: StateFlow<MediationContext>,
) {
    fun dispatcher(): MainDispatcher = mainDispatcher
}

/** Runs tasks on the handler's thread. */
class MainDispatcher(val handler: Handler) {
    fun dispatch(task: () -> Unit) {
        handler.post(task)
    }
}

class LocationService(val location: UsercentricsLocation)

class AcmState(val acString: String?, val adTechProviders: List<*>?)

class ConfigState(val settings: UsercentricsSettings)

class RequestState(val requestContext: ConsentRequest?)

interface MediationLogger {
    fun logInfo(message: String, throwable: Throwable?)
}

class MediationContext(val mediator: Mediator, val logger: MediationLogger)

/** The mediated SDKs: Adjust, the services that take granular signals, the appliers by template id. */
class Mediator(
    val adjust: AdjustMediator,
    val services: List<ConsentApplier>,
    val serviceConsentAppliers: Map<String, ConsentApplier>
)

class AdjustSdk(val logger: MediationLogger)

/** Adjust with its template id and the TCF vendor ids it forwards. */
class AdjustMediator(val templateId: String, val vendorIds: Set<Int>, val sdk: AdjustSdk) {
    /** Passes a partner's consent to Adjust as its partner sharing setting. */
    fun trackPartnerConsent(partner: String, consent: Boolean): Boolean = try {
        val sharing = AdjustThirdPartySharing(null)
        sharing.addPartnerSharingSetting(partner, "all", consent)
        Adjust.trackThirdPartySharing(sharing)
        true
    } catch (e: Exception) {
        sdk.logger.logInfo("Failed to apply consent to Adjust", e)
        false
    }
}
