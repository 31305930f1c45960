package app.mediation.admob

import android.view.View
import android.view.ViewGroup
import app.admon.AdsDart
import app.admon.saveMultiMediationExperiment
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * showBanner from Dart on the multi-mediation path: once Google Mobile Ads is ready the saved AdMob
 * banner unit loads in its view (Google Mobile Ads' stand-in), and the show makes it visible over
 * the game. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class AdmobBannerFromDartTest {
    @Test
    fun loadedAdmobBannerShows() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment()
        ads.launch()
        ads.startMultiMediation()
        assertTrue(ads.waitFor(90) { ads.ads("showBanner") == "true" })
        ads.waitFor(1) { false }
        val content = ads.dart.controller.get().findViewById<ViewGroup>(android.R.id.content)
        val container = content!!.findViewWithTag<ViewGroup>("admob_banner_container")!!
        val banner = container.getChildAt(0) as AdView
        assertEquals("am-AMBN0", banner.adUnitId)
        assertEquals(View.VISIBLE, banner.visibility)
    }
}
