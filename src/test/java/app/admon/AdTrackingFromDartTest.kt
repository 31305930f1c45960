package app.admon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The ad tracking events of a shown ad on the multi-mediation path: the AdMob interstitial's view
 * request and view are tracked with the game's current screen, which Dart sent. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class AdTrackingFromDartTest {
    @Test
    fun theShownInterstitialIsTrackedWithTheCurrentScreen() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        ads.launch()
        ads.startMultiMediation()
        assertEquals("true", ads.ads("onScreenChange", """{"action":"onScreenChange","currScreen":"daily"}"""))
        assertTrue(ads.waitFor(90) { ads.ads("isInterstitialAvailable") == "true" })
        assertEquals("true", ads.ads("showInterstitial"))

        fun tracked(action: String) = ShadowLog.getLogs().mapNotNull { it.msg }
            .any { it.startsWith("track event: [ad_tracking_admon_admob, interstitial, $action, daily,") }
        assertTrue(ads.waitFor(5) { tracked("view") })
        assertTrue(tracked("view_request"))
    }
}
