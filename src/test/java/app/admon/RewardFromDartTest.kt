package app.admon

import ads.mediation2.AdmonMediation
import app.mediation2.AdDecisionMaker
import app.remoteconfig.SessionState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * showRewardedVideo from Dart on the multi-mediation path: the AdMob rewarded ad shows and its close
 * (AdHiddenHandler) grants the reward to Dart; then the close's reward rule. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class RewardFromDartTest {
    @Test
    fun rewardedVideoShowsAndTheRewardGoesBackToDart() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        ads.launch()
        ads.startMultiMediation()
        assertTrue(ads.waitFor(120) { ads.ads("isRewardedVideoAvailable") == "true" })
        assertEquals("true", ads.ads("showRewardedVideo"))
        // The close grants the earned reward (no grant before it), then tells Dart the availability without the closed unit.
        assertTrue(ads.waitFor(10) { "onAdAvailabilityChanged" in ads.mediationActions().dropWhile { it != "grantVideoReward" } })
        assertEquals(listOf("rewardedVideoDisplayed", "grantVideoReward", "onAdAvailabilityChanged"), ads.mediationActions())
        val messages = ads.dart.messages.map { it.substringAfter(": ", "") }
        val availability = messages.dropWhile { "grantVideoReward" !in it }.first { "onAdAvailabilityChanged" in it }
        assertFalse(JSONObject(availability).getBoolean("ra"))
        assertEquals(1, (AdmonMediation.getInstance().remoteConfig.target as SessionState).adTimes.rewardedVideoCount)

        // The close's reward rule, through the decision maker's close of the saved units.
        val decisionMaker = AdDecisionMaker.getInstance()
        assertTrue(ads.waitFor(120) { decisionMaker.getAdUnit("AMIT0") != null })
        fun rewardAnswers(since: Int) = ads.mediationActions().drop(since).filter { it == "grantVideoReward" || it == "rewardedVideoClosed" }
        /** Closes the unit; Dart's answers on the reward since: granted, or closed without it. */
        fun close(adUnitName: String): List<String> {
            val since = ads.mediationActions().size
            decisionMaker.onAdClosed(adUnitName)
            assertTrue(ads.waitFor(10) { rewardAnswers(since).isNotEmpty() })
            return rewardAnswers(since)
        }
        // 15 s after the last grant, the close grants without the earned callback.
        decisionMaker.getRewardedController().lastRewardTime = System.currentTimeMillis() / 1000 - 15
        assertEquals(listOf("grantVideoReward"), close("AMRV0"))
        // Within 5 s of that grant: an interstitial unit closing on the rewarded placement earns its reward and gets it;
        decisionMaker.getAdUnit("AMIT0")!!.gamePlacement = 3
        assertEquals(listOf("grantVideoReward"), close("AMIT0"))
        // a rewarded unit's earned reward is refused.
        decisionMaker.onUserEarnedReward("AMRV0")
        assertEquals(listOf("rewardedVideoClosed"), close("AMRV0"))
    }
}
