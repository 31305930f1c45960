/*
 * Builds an AppModule by hand for a GDPR request and runs ConsentController.consentApplier on five
 * service consents plus TCF data. The module's mediator pairs an Adjust mediator, a stubbed Google
 * Consent Mode applier and three SDK adapters keyed by service id. The stub records each granular
 * consent it is asked about, and the shared logger keeps every info line. The test then checks the
 * ordered ConsentApplied list, the single granular consent, the Singular and AppLovin SDK state,
 * and the final log line.
 */
package app.consent8

import android.os.Handler
import android.os.Looper
import app.consent2.ConsentApplier
import app.consent3.MediationGranularConsent
import app.consent3.TcfConsentData
import app.errors.LogEvent
import app.logging.Logger2
import com.singular.sdk.Singular
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.mediation.data.ConsentApplied
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consent.ConsentRequest
import consent.adapters.IronSourceCrashlyticsAdapter
import consent.adapters.SingularAdapter
import consent.adapters.UnityAppLovinAdapter
import com.applovin.sdk.AppLovinPrivacySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The CMP's consents applied to the mediated SDKs: Adjust and its partners, granular TCF signals, each SDK's adapter. */
@RunWith(RobolectricTestRunner::class)
class MediationConsentApplierTest {
    /**
     * Only info messages are kept; the test reads just the last one, after every consent has been
     * applied.
     */
    private val logged = mutableListOf<String>()
    /**
     * One object serves as both Logger2 and MediationLogger, so the stub applier, AdjustSdk and
     * all three adapters log into the same list.
     */
    private val logger = object : Logger2, MediationLogger {
        override fun logInfo(s: String, throwable: Throwable?) { logged.add(s) }
        override fun logWarning(s: String, throwable: Throwable?) {}
        override fun logError(s: String, throwable: Throwable?) {}
        override fun log(event: LogEvent) {}
    }
    /**
     * The test expects exactly one entry here, so the stub must be asked about granular consent
     * once per run.
     */
    private val granted = mutableListOf<MediationGranularConsent>()
    /**
     * The stub's applyConsent always reports success. Its vendorId 755 is the id in the Adjust
     * mediator's set and the key of the TCF purpose map below.
     */
    private val googleConsentMode = object : ConsentApplier("Google Consent Mode", logger) {
        override val name = "Google Consent Mode"
        override val vendorId = 755
        override fun applyConsent(consent: Boolean, consentRequest: ConsentRequest) = true
        override fun isConsentSupported(mediationGranularConsent: MediationGranularConsent): Boolean {
            granted.add(mediationGranularConsent)
            return true
        }
    }

    @Test
    fun consentsReachAdjustItsPartnersAndEachAdapter() {
        val app = RuntimeEnvironment.getApplication()
        // The Unconfined scope runs launched work on the calling thread. The CCPA lazy throws when
        // read, so any CCPA access under this GDPR request fails the test with that message.
        val module = AppModule(
            CoroutineScope(Dispatchers.Unconfined),
            MainDispatcher(Handler(Looper.getMainLooper())),
            app.getSharedPreferences("iab", 0),
            lazyOf(LocationService(UsercentricsLocation())),
            lazyOf(AcmState(null, null)),
            MutableStateFlow(ConfigState(UsercentricsSettings("Xq1settings", "1"))),
            lazy { error("CCPA is off") },
            MutableStateFlow(RequestState(ConsentRequest.GDPR)),
            MutableStateFlow(MediationContext(Mediator(
                AdjustMediator("Jy6PlrM3", setOf(755), AdjustSdk(logger)),
                listOf(googleConsentMode),
                mapOf(
                    "singularId" to SingularAdapter(logger),
                    "appLovinId" to UnityAppLovinAdapter(logger, app, 0),
                    "ironSourceId" to IronSourceCrashlyticsAdapter(logger, 1),
                )
            ), logger)),
        )
        // Each consent's first field is the id the mediator looks up. The Facebook id is neither
        // an adapter key nor the Adjust id, yet it still gets an applied entry below.
        val consents = listOf(
            UsercentricsServiceConsent("Jy6PlrM3", true, "Adjust", "1", false),
            UsercentricsServiceConsent("ocv9HNX_g", false, "Facebook", "1", false),
            UsercentricsServiceConsent("singularId", false, "Singular", "1", false),
            UsercentricsServiceConsent("appLovinId", true, "AppLovin", "1", false),
            UsercentricsServiceConsent("ironSourceId", true, "ironSource", "1", false),
        )
        // Vendor 755, the stub's vendorId, has purposes 1, 3, 4 and 7.
        val tcf = TcfConsentData(emptyList(), mapOf(755 to listOf(1, 3, 4, 7)), true)

        // consentApplier suspends, so runBlocking waits for the whole apply pass.
        val result = runBlocking { ConsentController(module, "Xq1settings").consentApplier(consents, tcf) }

        // The two Google Consent Mode signals come first, then one entry per consent in input
        // order. Names come from the applying side, for example "App Lovin" rather than the
        // consent's "AppLovin", and the last field is true in every entry.
        assertEquals(listOf(
            ConsentApplied("Google Consent Mode (Granular Signal)", "", false, true),
            ConsentApplied("Google Consent Mode (Adjust Signal)", "", false, true),
            ConsentApplied("Adjust", "Jy6PlrM3", true, true),
            ConsentApplied("Facebook", "ocv9HNX_g", false, true),
            ConsentApplied("Singular", "singularId", false, true),
            ConsentApplied("App Lovin", "appLovinId", true, true),
            ConsentApplied("Iron Source", "ironSourceId", true, true),
        ), result.applied)
        // single() also fails if the stub was asked more than once.
        assertEquals(MediationGranularConsent(true, false, true, true, true), granted.single())
        // Singular's consent is false, so data sharing must be limited and tracking stopped.
        assertTrue(Singular.limitDataSharing && Singular.trackingStopped)
        // AppLovin's consent is true and reaches the SDK's stored user consent.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app))
        // ironSource is the last consent, so its line must be the final info message.
        assertEquals("[Mediation] Applied Iron Source - Consent is TRUE", logged.last())
    }
}
