package app.admon

import ads.mediation2.ActivityHolder
import ads.mediation2.AdmonMediation
import com.applovin.mediation.ads.MaxRewardedAd
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Floors of a MAX rewarded unit on the multi-mediation path: the rewarded caching runtime starts
 * MXRV0, which waits for MAX's SDK to start; with five rewarded impressions in the metrics database
 * (0.0025 each, 2.5 per mille) MAX's rewarded ad is then requested with the floor of its
 * loaded-count bucket, 2.5 x 1.5. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxFloorsFromDartTest {
    @Test
    fun maxStartsAndItsRewardedUnitIsRequestedWithTheBucketFloor() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment(
            """{"admon_multimed_var1":"AM_MX:-1:-1:-1",""" +
                """"admon_multi_w2e_set1":"0:0_0:MXRV0:1:0_1_2:1.5_0.8@0.9_1.0@1.2_1.2:1.0_1.0_1.0:1.0:2_4_5:0"}""",
            listOf("AMIT0", "AMBN0", "MXRV0").associateWith { "id-$it" },
        )
        ads.launch()
        ads.ads("updateSessionInfo", "{\"hasConsent\":true,\"countryCode\":\"US\"}")
        storeEarlierImpressions(3, 1)
        assertTrue(ads.waitFor(40) { AdmonMediation.getInstance().initialized })
        ads.ads("grantConsent")

        // The request is tracked with the floor, and MAX's rewarded ad for the unit (the SDK keeps one per ad unit id) carries it as "jC7Fp".
        fun requested() = ShadowLog.getLogs().mapNotNull { it.msg }.firstOrNull { it.startsWith("track event: [ad_tracking_admon_max, w2e, request,") }
        assertTrue(ads.waitFor(120) { requested() != null })
        assertTrue(requested(), "initial_request@other_multiplier@floor_multiplier_1@1.5@3.75@" in requested()!!)
        assertTrue(ads.waitFor(5) { maxExtraParameters(MaxRewardedAd.getInstance("id-MXRV0", ActivityHolder.getInstance().activity))["jC7Fp"] == "3.75" })
    }
}
