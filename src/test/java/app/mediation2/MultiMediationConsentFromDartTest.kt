package app.mediation2

import ads.mediation2.AdmonMediation
import app.admon.AdsDart
import app.admon.saveMultiMediationExperiment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Consent from Dart on the multi-mediation path: the grant starts the decision maker's
 * controllers once, the revoke clears its consent, a second grant sets it again. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MultiMediationConsentFromDartTest {
    @Test
    fun revokeAndGrantReachTheDecisionMaker() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        ads.launch()
        ads.startMultiMediation()
        val decisionMaker = AdmonMediation.getInstance().sessionState.controller!!
        assertTrue(ads.waitFor(10) { decisionMaker.consentGranted && decisionMaker.delayedInitStarted })

        assertEquals("true", ads.ads("revokeConsent"))
        assertEquals("false", ads.dart.call("getCurrentMediationConsentStatus", "{}"))
        assertTrue(ads.waitFor(5) { !decisionMaker.consentGranted })

        assertEquals("true", ads.ads("grantConsent"))
        assertEquals("true", ads.dart.call("getCurrentMediationConsentStatus", "{}"))
        assertTrue(ads.waitFor(5) { decisionMaker.consentGranted })
    }
}
