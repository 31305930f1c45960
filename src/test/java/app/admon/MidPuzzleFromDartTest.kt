/*
 * Drives the mid-puzzle placement from Dart with MAX started and nothing loaded: availability and
 * show both answer "false", and the show's failure is the one action Dart receives.
 */
package app.admon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MidPuzzleFromDartTest {
    @Test
    fun noMidPuzzleAdOfflineAndTheShowFailureGoesBackToDart() {
        val ads = AdsDart()
        ads.launch()
        ads.startAds()
        assertTrue(ads.maxController()!!.initialized)
        assertEquals("false", ads.ads("isMidPuzzleAdAvailable"))
        assertEquals("false", ads.ads("showMidPuzzleAd"))
        assertEquals(listOf("midPuzzleAdViewFail"), ads.mediationActions())
    }
}
