package app.admon

import ads.mediation2.AdmonMediation
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Floors of the AdMob interstitial units on the multi-mediation path: with interstitial caching on
 * and five interstitial impressions in the metrics database (0.0025 each, 2.5 per mille), the first
 * unit is requested with the floor of its loaded-count bucket, 2.5 x 1.5. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class AdmobFloorsFromDartTest {
    @Test
    fun theHistoricRevenueSetsTheBucketFloorOfTheFirstUnit() {
        val ads = AdsDart()
        ads.saveInterstitialCachingRuntime()
        ads.launch()
        ads.ads("updateSessionInfo", "{\"hasConsent\":true,\"countryCode\":\"US\"}")
        storeEarlierImpressions(1, 5)
        assertTrue(ads.waitFor(40) { AdmonMediation.getInstance().initialized })
        ads.ads("grantConsent")

        // The request is tracked with the floor it carries.
        fun requested() = ShadowLog.getLogs().mapNotNull { it.msg }.firstOrNull {
            it.startsWith("track event: [ad_tracking_admon_admob, interstitial, request,") && "am-AMIT0@" in it
        }
        assertTrue(ads.waitFor(90) { requested() != null })
        assertTrue(requested(), "initial_request@other_multiplier@floor_multiplier_1@1.5@3.75@" in requested()!!)
    }
}
