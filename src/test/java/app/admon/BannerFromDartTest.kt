/*
 * Starts the MAX path offline and checks that Dart's banner calls reach the MAX controller:
 * showBanner sets its bannerRequested flag, hideBanner clears it, and both answer false.
 */
package app.admon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerFromDartTest {
    @Test
    fun showAndHideBannerReachTheMaxBanners() {
        val ads = AdsDart()
        ads.launch()
        ads.startAds()
        val max = ads.maxController()!!
        assertTrue(max.initialized)
        // Offline the runtime gives no banner ad unit, so the MAX banners show nothing.
        assertEquals("false", ads.ads("showBanner"))
        // The flag is set even though nothing shows.
        assertTrue(max.bannerRequested)
        assertEquals("false", ads.ads("hideBanner"))
        assertFalse(max.bannerRequested)
    }
}
