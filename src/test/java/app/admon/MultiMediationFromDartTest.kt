package app.admon

import ads.mediation2.AdmonMediation
import app.context2.readFromSettings
import app.mediation2.AdDecisionMaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The multi-mediation path from Dart: the saved experiment and runtime put the user on it; an AdMob interstitial loads, shows and closes. One launch. */
@RunWith(RobolectricTestRunner::class)
class MultiMediationFromDartTest {
    @Test
    fun savedExperimentPutsTheUserOnTheMultiPathAndAnInterstitialShows() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        ads.launch()
        ads.startMultiMediation()
        // Group 1 of the experiment passes the runtime's checks: the flag is saved as "1" and the decision maker runs, not MAX.
        val mediation = AdmonMediation.getInstance().sessionState
        assertEquals("1", readFromSettings("multi_mediation_flag"))
        assertTrue(mediation.isMultiMediation())
        assertTrue(mediation.controller is AdDecisionMaker)
        assertNull(mediation.maxWrapper)

        // The saved AdMob unit AMIT0 loads (Google Mobile Ads' stand-in) and shows.
        assertTrue(ads.waitFor(90) { ads.ads("isInterstitialAvailable") == "true" })
        assertEquals("true", ads.ads("showInterstitial"))
        // Its close (the stand-in dismisses it) reaches the decision maker: Dart hears the dismiss, then the availability without the unit.
        assertTrue(ads.waitFor(10) { "onAdAvailabilityChanged" in ads.mediationActions().dropWhile { it != "interstitialAdDismiss" } })
        assertEquals(listOf("interstitialAdView", "interstitialAdDismiss"), ads.shownAdActions())
        assertFalse(ads.mediationMessages().dropWhile { it.getString("action") != "interstitialAdDismiss" }
            .first { it.getString("action") == "onAdAvailabilityChanged" }.getBoolean("ia"))
        // The show is tracked as the game's view request of the interstitial placement, with the one loaded unit it could show.
        val viewRequests = ShadowLog.getLogs().mapNotNull { it.msg }.filter { it.startsWith("track event: [ad_tracking_admon, interstitial, game_view_request,") }
        assertEquals(viewRequests.toString(), 1, viewRequests.size)
        assertTrue(viewRequests[0], "1@AMIT0" in viewRequests[0])
    }
}
