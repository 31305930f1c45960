package app.admon

import ads.mediation2.ActivityHolder
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxAdView
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
        ads.saveMultiMediationExperiment()
        val app = RuntimeEnvironment.getApplication()
        File(File(app.filesDir.parentFile, "app_flutter"), "flutter-37-prod-PSRuntime.json")
            .writeText("""{"admon_multimed_var1":"MX_AM:-1:-1:-1"}""")
        val units = listOf("MXIT0", "MXRV0", "MXBN0").joinToString(",") { """"$it":{"floors":{},"adUnitId":"id-$it"}""" }
        File(app.filesDir, "AD_UNIT_JSON_STORE.json").writeText("""{"37":{$units}}""")
        ads.launch()
        ads.startMultiMediation()

        fun bannerView(view: View?): MaxAdView? =
            view as? MaxAdView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { bannerView(g.getChildAt(it)) } }
        assertTrue(ads.waitFor(120) { bannerView(ActivityHolder.getInstance().activity?.window?.decorView) != null })
        val extras = maxExtras(bannerView(ActivityHolder.getInstance().activity!!.window.decorView)!!)
        assertTrue(extras.toString(), extras["mCv4b"] == "1000.0" && extras["jC7Fp"] == "0.0")
    }

    /** The extra parameters the served AppLovin SDK keeps on a banner view; it has no public getter (13.1.0: MaxAdView.a, the impl's extraParameters). */
    private fun maxExtras(view: MaxAdView): Map<*, *> {
        val impl = MaxAdView::class.java.getDeclaredField("a").apply { isAccessible = true }.get(view)
        return Class.forName("com.applovin.impl.mediation.ads.a").getDeclaredField("extraParameters").apply { isAccessible = true }.get(impl) as Map<*, *>
    }
}
