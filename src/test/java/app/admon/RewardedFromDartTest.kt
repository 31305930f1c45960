/*
 * Drives the rewarded placement from Dart with MAX started and nothing loaded: availability and
 * show answer "false", Dart gets only the view failure, and the session's rewarded-video count
 * stays at zero.
 */
package app.admon

import ads.mediation2.AdmonMediation
import app.remoteconfig.SessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedFromDartTest {
    @Test
    fun noRewardedVideoOfflineAndTheShowFailureGoesBackToDart() {
        val ads = AdsDart()
        ads.launch()
        ads.startAds()
        assertTrue(ads.maxController()!!.initialized)
        assertEquals("false", ads.ads("isRewardedVideoAvailable"))
        assertEquals("false", ads.ads("showRewardedVideo"))
        assertEquals(listOf("rewardedVideoViewFail"), ads.mediationActions())
        // No reward and no count without a shown video.
        assertEquals(0, (AdmonMediation.getInstance().remoteConfig.target as SessionState).adTimes.rewardedVideoCount)
    }
}
