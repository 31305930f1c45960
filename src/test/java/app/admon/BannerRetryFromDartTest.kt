package app.admon

import ads.mediation2.AdmonMediation
import app.mediation.admob.AdmobBannerModel
import app.mediation2.AdDecisionMaker
import com.google.android.gms.ads.LoadAdError
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The banner controller's retry on the multi-mediation path: an AdMob banner that fails to load is asked for again after its back-off. One launch. */
@RunWith(RobolectricTestRunner::class)
class BannerRetryFromDartTest {
    @Test
    fun aFailedBannerIsRequestedAgainAfterItsBackOff() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        ads.launch()
        ads.startMultiMediation()
        val decisionMaker = AdmonMediation.getInstance().sessionState.controller as AdDecisionMaker
        assertTrue(ads.waitFor(120) { decisionMaker.getAdUnit("AMBN0")?.isLoaded == true })
        val unit = decisionMaker.getAdUnit("AMBN0")!!
        @Suppress("UNCHECKED_CAST")
        val banner = (decisionMaker.admobAds.getHelper().extra as Map<String, AdmobBannerModel>)["AMBN0"]!!

        val requests = unit.requestCount
        // Google Mobile Ads answers the banner's next load with no fill.
        banner.getAdListener().onAdFailedToLoad(LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null))
        assertFalse(unit.isLoaded)
        // One failure: 2 s later the unit is requested again, and the stand-in loads it.
        assertTrue(ads.waitFor(10) { unit.requestCount > requests && unit.isLoaded })
    }
}
