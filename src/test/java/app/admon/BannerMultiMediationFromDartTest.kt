package app.admon

import ads.SdkBridge
import ads.mediation2.ActivityHolder
import ads.mediation2.AdmonMediation
import android.app.Activity
import android.view.View
import app.mediation.admob.AdmobBannerModel
import app.mediation2.AdDecisionMaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Dart's banner calls on the multi-mediation path: the banner controller shows the loaded AdMob banner and hides it. One launch. */
@RunWith(RobolectricTestRunner::class)
class BannerMultiMediationFromDartTest {
    @Test
    fun theBannerControllerShowsAndHidesTheAdmobBanner() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        ads.launch()
        ads.startMultiMediation()
        val decisionMaker = AdmonMediation.getInstance().sessionState.controller as AdDecisionMaker
        // The saved AdMob banner unit AMBN0 loads at the controller's start (Google Mobile Ads' stand-in).
        assertTrue(ads.waitFor(60) { decisionMaker.getAdUnit("AMBN0")?.isLoaded == true })
        @Suppress("UNCHECKED_CAST")
        val banner = (decisionMaker.admobAds.getHelper().extra as Map<String, AdmobBannerModel>)["AMBN0"]!!

        assertEquals("true", ads.ads("showBanner"))
        assertTrue(ads.waitFor(5) { banner.bannerView?.visibility == View.VISIBLE })
        assertEquals("AMBN0", decisionMaker.getBannerController().currentAdUnit)

        assertEquals("true", ads.ads("hideBanner"))
        assertTrue(ads.waitFor(5) { banner.bannerView?.visibility == View.GONE })
        assertEquals("", decisionMaker.getBannerController().currentAdUnit)
    }

    /** A tablet of 1248x2208 px at 320 dpi (3.9 by 6.9 inches, a diagonal of about 7.9) gets the 728 wide banner. */
    @Test
    @Config(qualifiers = "w624dp-h1104dp-xhdpi")
    fun aTabletOfOverSevenInchesGetsTheWideAdmobBanner() {
        ActivityHolder.getInstance().activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(728, AdmobBannerModel(SdkBridge(0, false), "AMBN0").adSize)
    }
}
