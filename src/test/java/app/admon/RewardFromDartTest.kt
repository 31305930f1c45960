package app.admon

import ads.mediation2.AdmonMediation
import app.remoteconfig.SessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** showRewardedVideo from Dart on the multi-mediation path: the AdMob rewarded ad shows and its reward goes back to Dart. One launch. */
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
        assertTrue(ads.waitFor(5) { "grantVideoReward" in ads.mediationActions() })
        assertEquals(listOf("rewardedVideoDisplayed", "grantVideoReward"), ads.mediationActions())
        assertEquals(1, (AdmonMediation.getInstance().remoteConfig.target as SessionState).adTimes.rewardedVideoCount)
    }
}
