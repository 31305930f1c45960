package app.admon

import ads.mediation2.AdmonMediation
import app.mediation2.AdDecisionMaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The banner controller's caching runtime on the multi-mediation path: the shown AdMob banner is refreshed after its interval. One launch. */
@RunWith(RobolectricTestRunner::class)
class BannerRefreshFromDartTest {
    @Test
    fun theShownBannerIsShownAgainAfterItsRefreshInterval() {
        val ads = AdsDart()
        // Banner caching set 1 for every user from day 0: AMBN0 is started, refreshed every second, reloaded after a minute.
        ads.saveMultiMediationExperiment("""{"admon_multimed_var1":"AM_MX:-1:-1:-1","admon_multi_banner_set1":"0:0_0:AMBN0:1::1:60:-1:::::::"}""")
        ads.launch()
        ads.startMultiMediation()
        val decisionMaker = AdmonMediation.getInstance().sessionState.controller as AdDecisionMaker
        assertTrue(ads.waitFor(60) { decisionMaker.getAdUnit("AMBN0")?.isLoaded == true })
        assertTrue(decisionMaker.getBannerController().cacheHolder.enabled)

        assertEquals("true", ads.ads("showBanner"))
        val banner = decisionMaker.getAdUnit("AMBN0")!!
        assertEquals(1, banner.viewCount)
        assertTrue(ads.waitFor(10) { banner.viewCount == 2 })
        // The refresh sets the banner again after its view count, so the check waits for it.
        assertTrue(ads.waitFor(5) { decisionMaker.getBannerController().currentAdUnit == "AMBN0" })
    }
}
