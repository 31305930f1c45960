/*
 * Drives the MAX path from Dart with nothing loadable: once MAX has started, the interstitial
 * reports unavailable, its show answers the string "false", and Dart receives exactly one action,
 * the view failure.
 */
package app.admon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterstitialFromDartTest {
    @Test
    fun noInterstitialOfflineAndTheShowFailureGoesBackToDart() {
        val ads = AdsDart()
        ads.launch()
        ads.startAds()
        assertTrue(ads.maxController()!!.initialized)
        // MAX loads nothing offline: no placement has an ad.
        assertEquals("false", ads.ads("isInterstitialAvailable"))
        assertEquals("false", ads.ads("showInterstitial"))
        assertEquals(listOf("interstitialAdViewFail"), ads.mediationActions())
    }
}
