package app.admon

import ads.mediation2.AdmonMediation
import app.context2.readFromSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsStartFromDartTest {
    @Test
    fun sessionInfoOpensTheGateAndTheMaxPathStarts() {
        val ads = AdsDart()
        ads.launch()
        // initAds before the session info: the gate is shut, nothing starts.
        assertEquals("true", ads.ads("initAds"))
        assertFalse(AdsManager.initialized)
        assertFalse(AdmonMediation.getInstance().initialized)

        assertEquals("true", ads.startAds("{\"hasConsent\":true,\"countryCode\":\"US\",\"installTimestamp\":1700000000000}"))
        assertTrue(AdsManager.sessionInfoUpdated)
        assertEquals("US", AdsManager.countryCode)
        assertTrue(AdmonMediation.getInstance().initialized)
        // Single mediation: the user is in the control group, the flag is saved as "0" and MAX runs.
        val mediation = AdmonMediation.getInstance().sessionState
        assertFalse(mediation.isMultiMediation())
        assertEquals("0", readFromSettings("multi_mediation_flag"))
        assertNull(mediation.controller)
        val max = ads.maxController()
        assertNotNull(max)
        assertTrue(max!!.mediationInitialized)
        // AppLovin's SDK answered its start and the formats were set up.
        assertTrue(max.initialized)
        assertTrue(mediation.hasConsent)
    }
}
