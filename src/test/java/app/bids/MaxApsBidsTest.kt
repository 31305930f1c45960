package app.bids

import ad.model.AdUnitRv
import app.admon.AdsDart
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * Amazon bids on MAX's requests: the runtime Dart saved lists the user's video and banner cohorts
 * for Amazon, so the first VIDEO_1 load and the banner's load ask Amazon (the APS stand-in) for a
 * bid and the bid goes on the MAX request before it loads. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxApsBidsTest {
    @Test
    fun firstRewardedLoadCarriesTheAmazonBid() {
        val ads = AdsDart()
        val flutterDir = File(RuntimeEnvironment.getApplication().filesDir.parentFile, "app_flutter").apply { mkdirs() }
        File(flutterDir, "flutter-37-prod-PSRuntime.json").writeText("""{"aapsev_rv":"0","aapsev_bn":"0"}""")
        ads.launch()
        ads.giveMaxUnits("""{"videoAdUnit":["rv-1"],"bannerAdUnit":["bn-1"]}""")
        ads.startAds()
        val max = ads.maxController()!!
        assertTrue(max.amazonFeatures.w2eStatus)
        assertTrue((max.getAdUnit("VIDEO_1") as AdUnitRv).areAPSBidsSet)
        assertTrue(ShadowLog.getLogs().any { it.msg?.contains("Amazon: Rewarded Video bids success") == true })
        // The banner's load asks Amazon (APS was registered at the SDK's start) and carries the bid.
        assertTrue(max.amazonFeatures.bannerStatus)
        assertTrue(ads.waitFor(5) { ShadowLog.getLogs().any { it.msg?.contains("maxAPS: banner on success") == true } })
    }
}
