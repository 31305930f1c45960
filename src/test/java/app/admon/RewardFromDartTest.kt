package app.admon

import ads.mediation2.AdmonMediation
import app.mediation2.AdDecisionMaker
import app.remoteconfig.SessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** showRewardedVideo from Dart on the multi-mediation path: the AdMob rewarded ad loads with its revenue and Dart hears it is available; it shows and its reward goes back to Dart. One launch. */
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
        assertTrue(ads.waitFor(40) { AdmonMediation.getInstance().initialized })
        storeEarlierImpressions(3, 5)
        ads.ads("grantConsent")
        assertTrue(ads.waitFor(120) { ads.ads("isRewardedVideoAvailable") == "true" })
        // The load reaches Dart as an availability change with the rewarded ad ready, and the unit keeps its revenue.
        assertTrue(ads.waitFor(5) { ads.mediationMessages().any { it.getString("action") == "onAdAvailabilityChanged" && it.getBoolean("ra") } })
        val unit = (AdmonMediation.getInstance().sessionState.controller as AdDecisionMaker).getAdUnit("AMRV0")!!
        assertEquals(0.00375, unit.getRevenue(), 1e-9)
        assertEquals("true", ads.ads("showRewardedVideo"))
        assertTrue(ads.waitFor(5) { "grantVideoReward" in ads.mediationActions() })
        assertEquals(listOf("rewardedVideoDisplayed", "grantVideoReward"), ads.shownAdActions())
        assertEquals(1, (AdmonMediation.getInstance().remoteConfig.target as SessionState).adTimes.rewardedVideoCount)
    }
}
