package interstitial.preload

import ads.mediation2.AdmonMediation
import app.admon.AdsDart
import app.admon.storeEarlierImpressions
import app.admon.saveMultiMediationExperiment
import app.feature.FeatureConfigHolder
import app.mediation2.AdDecisionMaker
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * An AdMob preload unit (a name with "PRE") on the multi-mediation path: its first request goes to
 * its InterstitialPreloader, which sets the floor from the historic CPM (5 impressions at 2.5 per
 * mille, multiplier 2.0) and preloads the bucket's number of ads; the unit loads and shows, and its close
 * has the preloader request it again. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class AdmobPreloadFromDartTest {
    @Test
    fun thePreloadUnitIsPreloadedWithItsFloorAndShows() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment(
            """{"admon_multimed_var1":"AM_MX:-1:-1:-1",""" +
                """"admon_multi_inter_set1":"0:0_0:AMITPRE0:1:0_1_2:1.5_0.8@0.9_1.0@1.2_1.2:4.0_6.0_100.0:1.0:2_4_5:0:0:1.0:0.0:1.0_1.0"}""",
            mapOf("AMITPRE0" to "am-AMITPRE0"),
        )
        ads.launch()
        ads.ads("updateSessionInfo", "{\"hasConsent\":true,\"countryCode\":\"US\"}")
        // Set at once: 30 seconds after the ads start, the controllers start without waiting for the grant.
        storeEarlierImpressions(1, 5)
        // The preload settings per loaded-count bucket: nothing in the app reads them from a runtime.
        val caching = AdDecisionMaker.getInstance().getInterstitialController().owner as FeatureConfigHolder
        caching.adsConfig.preloadConfig.apply {
            setNames(arrayListOf("2.0_0.5", "2.0_0.5", "2.0_0.5"))
            setItems(arrayListOf<Number>(1.0, 1.0, 1.0))
            setTags(arrayListOf<Number>(2, 2, 2))
        }
        assertTrue(ads.waitFor(40) { AdmonMediation.getInstance().initialized })
        ads.ads("grantConsent")

        assertTrue(ads.waitFor(90) { ads.ads("isInterstitialAvailable") == "true" })
        assertEquals(2, InterstitialAdPreloader.getNumAdsAvailable("am-AMITPRE0"))
        // The preloaded request is tracked with the preloader's floor: multiplier 1 of the bucket, 2.5 x 2.0.
        val requested = requests().first()
        assertTrue(requested, "initial_request@other_multiplier@fm1@2.0@5.0@" in requested)
        assertEquals("true", ads.ads("showInterstitial"))
        assertTrue(ads.waitFor(5) { ads.shownAdActions() == listOf("interstitialAdView") })
        // The stand-in's show ends with the dismiss; the preloader's close decides the reload: the shown ad
        // earned no more than the bucket's threshold, so the unit is preloaded (and its request tracked) again.
        assertTrue(ads.waitFor(10) { requests().size == 2 })
        assertEquals("view_or_not_highest", AdDecisionMaker.getInstance().getAdUnit("AMITPRE0")!!.loadTrigger)
        assertEquals(2, InterstitialAdPreloader.getNumAdsAvailable("am-AMITPRE0"))
    }

    /** The unit's requests the app tracked, in order. */
    private fun requests() = ShadowLog.getLogs().mapNotNull { it.msg }.filter {
        it.startsWith("track event: [ad_tracking_admon_admob, interstitial, request,") && "am-AMITPRE0@" in it
    }
}
