package app.historical

import ads.mediation2.AdServices
import app.admon.AdsDart
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import mediation.max3.MaxAdEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.Clock2

/**
 * The historical stats of a MAX interstitial impression: MAX pays for it (kept pending), then hides
 * it, and the impression with its revenue goes into the metrics database, read back over the
 * stored days and over the latest impressions. MAX loads nothing offline, so the test calls the
 * app's listener as MAX would. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class HistoricalRevenueFromMaxTest {
    private class ShownAd : MaxAd {
        override fun getFormat() = MaxAdFormat.INTERSTITIAL
        override fun getSize() = MaxAdFormat.INTERSTITIAL.size
        override fun getAdUnitId() = "it-1"
        override fun getNetworkName() = "AppLovin"
        override fun getNetworkPlacement() = "np-7"
        override fun getPlacement() = "INTERSTITIAL"
        override fun getWaterfall() = null
        override fun getRequestLatencyMillis() = 5L
        override fun getCreativeId() = "cr-1"
        override fun getRevenue() = 0.02
        override fun getRevenuePrecision() = "exact"
        override fun getDspName() = null
        override fun getDspId() = null
        override fun getAdValue(key: String) = null
        override fun getAdValue(key: String, default: String) = default
        override fun getNativeAd() = null
        override fun getAdReviewCreativeId() = null
    }

    @Test
    fun paidAndHiddenImpressionIsStoredWithItsRevenue() {
        val ads = AdsDart()
        ads.launch()
        // The MAX runtime's interstitial unit (nothing in the app downloads it offline).
        AdServices.remoteStore.config.updateFromJson(Json.parseToJsonElement("""{"interstitialAdUnit":["it-1"]}""").jsonObject)
        ads.startAds()
        val client = AdServices.historicalClient
        assertTrue(client.isEnabled)

        MaxAdEventListener.instance.onAdRevenuePaid(ShownAd())
        assertTrue(ads.waitFor(5) { client.data != null })
        MaxAdEventListener.instance.onAdHidden(ShownAd())
        assertTrue(ads.waitFor(5) { client.data == null })
        // Over the days: the day's row is keyed by today's local midnight.
        val offset = Clock2.timeZoneOffsetMillis() / 1000
        val midnight = (Clock2.now() / 1000 + offset) / 86400 * 86400 - offset
        assertEquals(0.02, runBlocking { client.getRevenueByType(1, midnight, midnight) }, 1e-9)
        // Over the latest impressions of the type.
        assertEquals(0.02, runBlocking { client.getAdRevenue(1, 10) }, 1e-9)
    }
}
