package app.admon

import app.mediation2.AdDecisionMaker
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Interstitial caching on the multi-mediation path: the runtime Dart saved gives the caching set
 * of the user's variant, and its second AdMob interstitial unit loads beside the first. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialCachingFromDartTest {
    @Test
    fun theCachingRuntimeLoadsASecondInterstitialUnit() {
        val ads = AdsDart()
        ads.saveInterstitialCachingRuntime()
        ads.launch()
        ads.startMultiMediation()
        val decisionMaker = AdDecisionMaker.getInstance()
        assertTrue(ads.waitFor(90) { decisionMaker.getAdUnit("AMIT1")?.isLoaded == true })
        assertTrue(decisionMaker.getAdUnit("AMIT0")!!.isLoaded)
    }
}

/**
 * The multi-mediation experiment with the interstitial caching set for variant 0: units AMIT0 and
 * AMIT1 one second apart, loaded-count buckets 0, 1 and 2 with their floor multipliers
 * (historic_floor_loaded) and reload caps.
 */
internal fun AdsDart.saveInterstitialCachingRuntime() {
    saveMultiMediationExperiment(
        """{"admon_multimed_var1":"AM_MX:-1:-1:-1",""" +
            """"admon_multi_inter_set1":"0:0_0:AMIT0_AMIT1:1:0_1_2:1.5_0.8@0.9_1.0@1.2_1.2:4.0_6.0_100.0:1.0:2_4_5:0:0:1.0:0.0:1.0_1.0"}""",
        listOf("AMIT0", "AMIT1", "AMRV0", "AMBN0", "AMAO0").associateWith { "am-$it" },
    )
}
