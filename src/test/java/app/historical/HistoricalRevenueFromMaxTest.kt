package app.historical

import ads.mediation2.AdServices
import app.admon.AdsDart
import kotlinx.coroutines.runBlocking
import mediation.max3.MaxAdEventListener
import mediation.max3.ReportedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.WallClock

/**
 * The historical stats of a MAX interstitial impression: MAX pays for it (kept pending), then hides
 * it, and the impression with its revenue goes into the metrics database, read back over the
 * stored days and over the latest impressions. MAX loads nothing offline, so the test calls the
 * app's listener as MAX would. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class HistoricalRevenueFromMaxTest {
    @Test
    fun paidAndHiddenImpressionIsStoredWithItsRevenue() {
        val ads = AdsDart()
        ads.launch()
        ads.giveMaxUnits("""{"interstitialAdUnit":["it-1"]}""")
        ads.startAds()
        val client = AdServices.historicalClient
        assertTrue(client.isEnabled)

        MaxAdEventListener.instance.onAdRevenuePaid(ReportedAd("it-1", "INTERSTITIAL", 0.02))
        assertTrue(ads.waitFor(5) { client.data != null })
        MaxAdEventListener.instance.onAdHidden(ReportedAd("it-1", "INTERSTITIAL", 0.02))
        assertTrue(ads.waitFor(5) { client.data == null })
        // Over the days: the day's row is keyed by today's local midnight.
        val offset = WallClock.timeZoneOffsetMillis() / 1000
        val midnight = (WallClock.now() / 1000 + offset) / 86400 * 86400 - offset
        assertEquals(0.02, runBlocking { client.getRevenueByType(1, midnight, midnight) }, 1e-9)
        // Over the latest impressions of the type.
        assertEquals(0.02, runBlocking { client.getAdRevenue(1, 10) }, 1e-9)
    }
}
