package app.bids

import ad.model.AdUnitRv
import ads.mediation2.AdServices
import app.admon.AdsDart
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * Amazon bids on MAX's rewarded request: the runtime Dart saved lists the user's video cohort for
 * Amazon, so the first VIDEO_1 load asks Amazon (the APS stand-in) for a bid and the bid goes on
 * the MAX request before it loads. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxApsBidsTest {
    @Test
    fun firstRewardedLoadCarriesTheAmazonBid() {
        val ads = AdsDart()
        val flutterDir = File(RuntimeEnvironment.getApplication().filesDir.parentFile, "app_flutter").apply { mkdirs() }
        File(flutterDir, "flutter-37-prod-PSRuntime.json").writeText("""{"aapsev_rv":"0"}""")
        ads.launch()
        // The MAX runtime's video unit (nothing in the app downloads it offline).
        AdServices.remoteStore.config.updateFromJson(Json.parseToJsonElement("""{"videoAdUnit":["rv-1"]}""").jsonObject)
        ads.startAds()
        val max = ads.maxController()!!
        assertTrue(max.amazonFeatures.w2eStatus)
        assertTrue((max.getAdUnit("VIDEO_1") as AdUnitRv).areAPSBidsSet)
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("Amazon: Rewarded Video bids success") })
    }
}
