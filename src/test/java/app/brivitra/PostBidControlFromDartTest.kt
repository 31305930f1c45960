package app.brivitra

import ads.mediation2.AdmonMediation
import app.admon.AdsDart
import app.admon.saveMultiMediationExperiment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The control group of admon_dalvavel: with the same runtime and history, no post-bid network starts. One launch. */
@RunWith(RobolectricTestRunner::class)
class PostBidControlFromDartTest {
    @Test
    fun controlGroupStartsNoPostBidNetwork() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        savePostBidExperiment("0")
        givePostBidPlacements()
        ads.launch()
        storeEarlierInterstitialImpressions(ads)
        ads.startMultiMediation()

        val tracker = AdmonMediation.getInstance().sessionState.dataCache
        // The multi-mediation path is up (its AdMob interstitial loads), the post-bid session is not.
        assertTrue(ads.waitFor(90) { ads.ads("isInterstitialAvailable") == "true" })
        val session = tracker.state as DalvaVelManager
        assertFalse(tracker.initialized)
        assertFalse(session.isEligible)
        assertTrue(session.adNetworks.isEmpty())
    }
}
