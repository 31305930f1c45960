/*
 * Drives consent from Dart three ways. After each call it reads the status back at once, then
 * waits for AppLovin's privacy setting to follow, since that setting changes later on the
 * mediation side.
 */
package app.admon

import com.applovin.sdk.AppLovinPrivacySettings
import `in`.mellavo.cryptogram.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Consent from Dart: revoke and grant through adsManager, updateConsentFromDart, read back with getCurrentMediationConsentStatus and applied to MAX. One launch. */
@RunWith(RobolectricTestRunner::class)
class ConsentFromDartTest {
    @Test
    fun consentCallsReachTheMediationAndMax() {
        val dart = DartSide().startMediationFromDart()
        val app = RuntimeEnvironment.getApplication()
        // After startMediationFromDart, consent starts out granted.
        assertEquals("true", dart.call("getCurrentMediationConsentStatus", "{}"))

        assertEquals("true", dart.call("adsManager", """{"action":"revokeConsent"}"""))
        assertEquals("false", dart.call("getCurrentMediationConsentStatus", "{}"))
        assertTrue(awaitMediation { !AppLovinPrivacySettings.hasUserConsent(app) })

        // Granting again after a revoke restores both the reported status and MAX's consent.
        assertEquals("true", dart.call("adsManager", """{"action":"grantConsent"}"""))
        assertEquals("true", dart.call("getCurrentMediationConsentStatus", "{}"))
        assertTrue(awaitMediation { AppLovinPrivacySettings.hasUserConsent(app) })

        // An opt-out through updateConsentFromDart ends like revokeConsent: the status reads false
        // and MAX has no consent.
        assertEquals("true", dart.call("updateConsentFromDart", """{"optedOut":true,"optReason":"settings"}"""))
        assertEquals("false", dart.call("getCurrentMediationConsentStatus", "{}"))
        assertTrue(awaitMediation { !AppLovinPrivacySettings.hasUserConsent(app) })
    }
}
