package app.admon

import ads.mediation2.ActivityHolder
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxAdView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A MAX banner unit on the multi-mediation path: with MAX first in the runtime's networks the
 * banner placement's unit is MXBN0; it waits for MAX's SDK to start and is then requested through
 * a MAX banner view carrying its ceiling and floor (none set: 1000.0 and 0.0). One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxBannerFromDartTest {
    @Test
    fun theMaxBannerUnitIsRequestedWithItsCeilingAndFloor() {
        val ads = AdsDart()
        ads.saveMultiMediationExperiment(
            """{"admon_multimed_var1":"MX_AM:-1:-1:-1"}""",
            listOf("MXIT0", "MXRV0", "MXBN0").associateWith { "id-$it" },
        )
        ads.launch()
        ads.startMultiMediation()

        fun bannerView(view: View?): MaxAdView? =
            view as? MaxAdView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { bannerView(g.getChildAt(it)) } }
        assertTrue(ads.waitFor(120) { bannerView(ActivityHolder.getInstance().activity?.window?.decorView) != null })
        val extras = maxExtraParameters(bannerView(ActivityHolder.getInstance().activity!!.window.decorView)!!)
        assertTrue(extras.toString(), extras["mCv4b"] == "1000.0" && extras["jC7Fp"] == "0.0")
    }
}
