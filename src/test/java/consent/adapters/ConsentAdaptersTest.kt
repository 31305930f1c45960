/*
 * Checks each consent adapter's applyConsent against the SDK state it leaves behind, under
 * Robolectric with a plain Application. Each adapter gets a Logger2 whose logInfo messages go into
 * the failures list. A test can therefore assert on the exact failure text an adapter reports,
 * while the boolean result tells whether the consent was applied. The SDK state is read back
 * through the SDKs' own getters and flags. JUnit builds a new instance of the class for each test,
 * so every test starts with an empty failures list.
 */
package consent.adapters

import app.errors.LogEvent
import app.logging.Logger2
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import com.singular.sdk.Singular
import co.ab180.airbridge.Airbridge
import com.unity3d.ads.metadata.MetaData
import consent.ConsentRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConsentAdaptersTest {
    /**
     * Only logInfo feeds this list, so each assertion on it expects failures to be reported at
     * info level.
     */
    private val failures = mutableListOf<String>()
    private val logger = object : Logger2 {
        override fun logInfo(s: String, throwable: Throwable?) { failures.add(s) }
        override fun logWarning(s: String, throwable: Throwable?) {}
        override fun logError(s: String, throwable: Throwable?) {}
        override fun log(event: LogEvent) {}
    }
    /**
     * This is a getter, so each read asks Robolectric for the current application instead of
     * keeping one from construction.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun chartboostGetsGdprOrCcpaConsent() {
        val adapter = ChartboostAdapter(logger, context)
        // Refused GDPR consent is expected as NON_BEHAVIORAL under the gdpr key, and the same call
        // leaves the lgpd key reading false.
        assertTrue(adapter.applyConsent(false, ConsentRequest.GDPR))
        assertEquals(GDPR.GDPR_CONSENT.NON_BEHAVIORAL, Chartboost.getDataUseConsent(context, "gdpr").consent)
        assertEquals(false, Chartboost.getDataUseConsent(context, "lgpd").consent)
        assertTrue(adapter.applyConsent(true, ConsentRequest.CCPA))
        assertEquals(CCPA.CCPA_CONSENT.OPT_IN_SALE, Chartboost.getDataUseConsent(context, "us_privacy").consent)
    }

    @Test
    fun chartboostWithoutContextReportsFailure() {
        // With a null context, applyConsent returns false and logs exactly one info message naming
        // Chartboost.
        assertFalse(ChartboostAdapter(logger, null).applyConsent(true, ConsentRequest.GDPR))
        assertEquals(listOf("Failed to apply consent to Chartboost"), failures)
    }

    @Test
    fun singularAndAirbridgeFollowConsent() {
        assertTrue(SingularAdapter(logger).applyConsent(false, ConsentRequest.GDPR))
        // A refusal sets both flags, and a later grant from a new adapter clears both, so the
        // state lives in the Singular SDK and not in the adapter instance.
        assertTrue(Singular.limitDataSharing && Singular.trackingStopped)
        assertTrue(SingularAdapter(logger).applyConsent(true, ConsentRequest.GDPR))
        assertFalse(Singular.limitDataSharing || Singular.trackingStopped)
        assertTrue(AirBridgeAdapter(logger).applyConsent(true, ConsentRequest.TCF))
        assertTrue(Airbridge.isTrackingEnabled())
        assertTrue(AirBridgeAdapter(logger).applyConsent(false, ConsentRequest.TCF))
        assertFalse(Airbridge.isTrackingEnabled())
    }

    @Test
    fun appsFlyerTakesGdprNonGdprAndTcfConsent() {
        val adapter = AppsFlyerAdapter(logger)
        assertTrue(adapter.applyConsent(false, ConsentRequest.GDPR))
        assertTrue(adapter.applyConsent(true, ConsentRequest.NON_GDPR))
        assertTrue(adapter.applyConsent(true, ConsentRequest.TCF))
        // NON_GDPR and TCF requests are accepted as well as GDPR, and the empty list shows that
        // none of them logged a failure.
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun unityWritesPrivacyOrGdprMetaData() {
        val unity = UnityAppLovinAdapter(logger, context, 1)
        assertEquals("Unity Ads", unity.name)
        assertTrue(unity.applyConsent(true, ConsentRequest.CCPA))
        assertTrue(unity.applyConsent(false, ConsentRequest.GDPR))
        // CCPA consent is committed under privacy.consent and GDPR consent under gdpr.consent,
        // each with its own value, so the second call does not overwrite the first.
        assertEquals(true, MetaData.getCommitted("privacy.consent"))
        assertEquals(false, MetaData.getCommitted("gdpr.consent"))
    }

    @Test
    fun firebaseAndCrashlyticsWithoutFirebaseReportFailure() {
        assertEquals(755, FirebaseAdapter(logger).vendorId)
        // Both adapters return false, and each logs its own name, in call order.
        assertFalse(FirebaseAdapter(logger).applyConsent(true, ConsentRequest.GDPR))
        assertFalse(IronSourceCrashlyticsAdapter(logger, 0).applyConsent(true, ConsentRequest.GDPR))
        assertEquals(listOf("Failed to apply consent to Firebase", "Failed to apply consent to Crashlytics"), failures)
    }

    @Test
    fun defaultConsentAdapterAcceptsGranularSignals() {
        val adapter = FirebaseDefaultConsentAdapter("Google Consent Mode", logger)
        // A granular consent with all five signals true is accepted as supported, yet applyConsent
        // with a plain boolean still fails and logs the name passed to the constructor.
        assertTrue(adapter.isConsentSupported(app.consent3.MediationGranularConsent(true, true, true, true, true)))
        assertFalse(adapter.applyConsent(true, ConsentRequest.GDPR))
        assertEquals(listOf("Failed to apply consent to Google Consent Mode"), failures)
    }
}
