package mediation.max3

import ads.mediation2.AdServices
import app.admon.AdsDart
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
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
    /** The impression MAX reports: its unit, network and revenue; no placement, so the unit's name stands for it. */
    private class PaidAd(private val unit: String) : MaxAd {
        override fun getFormat() = MaxAdFormat.INTERSTITIAL
        override fun getSize() = MaxAdFormat.INTERSTITIAL.size
        override fun getAdUnitId() = unit
        override fun getNetworkName() = "AppLovin"
        override fun getNetworkPlacement() = "np-7"
        override fun getPlacement() = null
        override fun getWaterfall() = null
        override fun getRequestLatencyMillis() = 5L
        override fun getCreativeId() = "cr-1"
        override fun getRevenue() = 0.0125
        override fun getRevenuePrecision() = "exact"
        override fun getDspName() = null
        override fun getDspId() = null
        override fun getAdValue(key: String) = null
        override fun getAdValue(key: String, default: String) = default
        override fun getNativeAd() = null
        override fun getAdReviewCreativeId() = "review-1"
    }

    @Test
    fun revenuePaidIsTrackedAsMaxIlrd() {
        val ads = AdsDart()
        ads.launch()
        // The MAX runtime's interstitial unit (nothing in the app downloads it offline).
        AdServices.remoteStore.config.updateFromJson(Json.parseToJsonElement("""{"interstitialAdUnit":["it-1"]}""").jsonObject)
        ads.startAds()
        assertNotNull(ads.maxController()!!.getAdUnitData("it-1"))

        MaxAdEventListener.instance.onAdRevenuePaid(PaidAd("it-1"))
        // Network placement, placement, unit, network with the session and format suffixes (none
        // for this unit), creative, and the plain revenue where MAX gives no encrypted CPM.
        val tracked = ShadowLog.getLogs().mapNotNull { it.msg }.filter { it.startsWith("track event: [max_ilrd") }
        assertEquals(listOf("track event: [max_ilrd, np-7, INTERSTITIAL, it-1, AppLovin., review-1, 0.0125, , ]"), tracked)
    }
}
