@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ads7

import app.admon.AdsDart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The MAX ad caches on the single-mediation path: once the MAX SDK has started, each unit of the
 * runtime gets its MAX ad object, kept by unit id (interstitial, rewarded, banner view), the units by name. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxAdCachesTest {
    @Test
    fun startedMaxKeepsOneAdObjectPerUnit() {
        val ads = AdsDart()
        ads.launch()
        ads.giveMaxUnits("""{"interstitialAdUnit":["it-1"],"videoAdUnit":["rv-1","rv-2"],"bannerAdUnit":["bn-1"],"appOpenAdUnit":["ao-1"]}""")
        ads.startAds()
        assertEquals("it-1", InterstitialAdCache.getInterstitialAd("it-1")!!.adUnitId)
        assertEquals(setOf("rv-1", "rv-2"), RewardedAdCache.rewardedAdsByName.keys)
        assertEquals("bn-1", AdViewCache.getAdByName("BANNER")!!.adUnitId)
        assertNotNull(AdViewCache.getBannerView("bn-1"))
        // App-open ads are switched off in this app: the unit is kept by name, no ad object is made.
        assertEquals("ao-1", AppOpenAdCache.nameToAdUnit["APP_OPEN"]!!.adUnitId)
        assertTrue(AppOpenAdCache.appOpenAdsByAdUnitId.isEmpty())
    }
}
