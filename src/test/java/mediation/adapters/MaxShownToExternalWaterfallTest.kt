package mediation.adapters

import ads.mediation.external.ExternalWaterfallController
import ads.mediation2.ActivityHolder
import app.admon.AdsDart
import app.admon.waitUntil
import app.ads.mediation.InterstitialController
import com.unity3d.ads.UnityAds
import customflow.AdapterFlows
import mediation.max3.MaxAdEventListener
import mediation.max3.ReportedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import placement.PlacementInfo

/**
 * MaxMediationBridge joins MAX to the external waterfall: each MAX interstitial impression of
 * another network pauses the interstitial waterfall's loaded ads, and one passed over
 * notShownThreshold (4) times is dropped. The interstitial flow is external and its waterfall holds
 * one Unity placement, as the server config would set them (nothing in the app does); MAX loads
 * nothing offline, so the test calls the app's listener as MAX would. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxShownToExternalWaterfallTest {
    @Test
    fun maxImpressionsDropTheWaterfallsPassedOverAd() {
        val ads = AdsDart()
        ads.launch()
        ads.giveMaxUnits("""{"interstitialAdUnit":["it-1"]}""")
        ads.startAds()
        val activity = ads.dart.controller.get()
        if (ActivityHolder.getInstance().activity == null) ActivityHolder.getInstance().activity = activity
        UnityAds.initialize(activity, "unity-game", false, UnityInitListener())

        val waterfall = ExternalWaterfallController(1)
        ExternalWaterfallController.instance = waterfall
        (InterstitialController.instance!!.tertiary as AdapterFlows).interstitial = "external_flow"
        waterfall.placements = listOf(PlacementInfo("unity", "unity-interstitial_2.0"))
        waterfall.restartWaterfall(false)
        assertTrue(waitUntil(5) { waterfall.loadedRequests.isNotEmpty() })
        // The waterfall stops here, holding its one loaded ad.
        waterfall.placements = null
        val loaded = waterfall.loadedRequests.single()

        repeat(3) { MaxAdEventListener.instance.onAdRevenuePaid(ReportedAd("it-1", null, 0.0125)) }
        assertEquals(3, (loaded.second as AdAdapter).getStatus())
        assertEquals(listOf(loaded), waterfall.loadedRequests)
        MaxAdEventListener.instance.onAdRevenuePaid(ReportedAd("it-1", null, 0.0125))
        assertTrue(waterfall.loadedRequests.isEmpty())
    }
}
