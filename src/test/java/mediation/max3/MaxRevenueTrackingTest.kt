package mediation.max3

import app.admon.AdsDart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * MAX's revenue callback on the single-mediation path: MAX pays for an impression of the
 * interstitial unit, the app's listener tracks it as max_ilrd. MAX loads nothing offline, so the
 * test calls the listener as MAX would. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxRevenueTrackingTest {
    @Test
    fun revenuePaidIsTrackedAsMaxIlrd() {
        val ads = AdsDart()
        ads.launch()
        ads.giveMaxUnits("""{"interstitialAdUnit":["it-1"]}""")
        ads.startAds()
        assertNotNull(ads.maxController()!!.getAdUnitData("it-1"))

        // MAX gives no placement: the unit's name stands for it.
        MaxAdEventListener.instance.onAdRevenuePaid(ReportedAd("it-1", null, 0.0125, "review-1"))
        // Network placement, placement, unit, network with the session and format suffixes (none
        // for this unit), creative, and the plain revenue where MAX gives no encrypted CPM.
        val tracked = ShadowLog.getLogs().mapNotNull { it.msg }.filter { it.startsWith("track event: [max_ilrd") }
        assertEquals(listOf("track event: [max_ilrd, np-7, INTERSTITIAL, it-1, AppLovin., review-1, 0.0125, , ]"), tracked)
    }
}
