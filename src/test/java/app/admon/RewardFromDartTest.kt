package app.admon

import ads.mediation2.AdmonMediation
import app.mediation2.AdDecisionMaker
import app.remoteconfig.SessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * showRewardedVideo from Dart on the multi-mediation path: the AdMob rewarded ad loads with its revenue
 * and Dart hears it is available (AdLoadedHandler); it shows and its close (AdHiddenHandler) grants the
 * reward to Dart; then the close's reward rule. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class RewardFromDartTest {
    @Test
    fun rewardedVideoShowsAndTheRewardGoesBackToDart() {
        val ads = AdsDart()
        // The rewarded caching runtime requests AMRV0 with the floor of its loaded-count bucket (five earlier rewarded
        // impressions at 2.5 per mille, x 1.5: 3.75 per mille); AdMob's load reports that floor, x the bucket's AdMob
        // multiplier 1.0, as the ad's revenue: 0.00375 per impression.
        ads.saveMultiMediationExperiment(
            """{"admon_multimed_var1":"AM_MX:-1:-1:-1",""" +
                """"admon_multi_w2e_set1":"0:0_0:AMRV0:1:0_1_2:1.5_0.8@0.9_1.0@1.2_1.2:1.0_1.0_1.0:1.0:2_4_5:0"}""",
        )
        ads.launch()
        ads.ads("updateSessionInfo", "{\"hasConsent\":true,\"countryCode\":\"US\"}")
        storeEarlierImpressions(3, 5)
        assertTrue(ads.waitFor(40) { AdmonMediation.getInstance().initialized })
        ads.ads("grantConsent")
        assertTrue(ads.waitFor(120) { ads.ads("isRewardedVideoAvailable") == "true" })
        // The load reaches Dart as an availability change with the rewarded ad ready, and the unit keeps its revenue.
        assertTrue(ads.waitFor(5) { ads.mediationMessages().any { it.getString("action") == "onAdAvailabilityChanged" && it.getBoolean("ra") } })
        val unit = (AdmonMediation.getInstance().sessionState.controller as AdDecisionMaker).getAdUnit("AMRV0")!!
        assertEquals(0.00375, unit.getRevenue(), 1e-9)
        assertEquals("true", ads.ads("showRewardedVideo"))
        // The close grants the earned reward (no grant before it), then tells Dart the availability without the closed unit.
        assertTrue(ads.waitFor(10) { "onAdAvailabilityChanged" in ads.mediationActions().dropWhile { it != "grantVideoReward" } })
        assertEquals(listOf("rewardedVideoDisplayed", "grantVideoReward"), ads.shownAdActions())
        val availability = ads.mediationMessages().dropWhile { it.getString("action") != "grantVideoReward" }
            .first { it.getString("action") == "onAdAvailabilityChanged" }
        assertFalse(availability.getBoolean("ra"))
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
