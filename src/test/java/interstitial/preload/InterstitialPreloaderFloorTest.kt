package interstitial.preload

import ad.model.AdUnitIt
import app.feature.FeatureConfigHolder
import app.mediation2.AdDecisionMaker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The preloader's floor rules (setCpmFloor): loaded-count buckets 0 and 2, multipliers
 * "<multiplier 1>_<min floor multiplier>", a retry threshold of 1 and a decrease rate of 0.25.
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialPreloaderFloorTest {
    private lateinit var preloader: InterstitialPreloader
    private val unit = AdUnitIt("AMITPRE0", 1, "am-AMITPRE0", "interstitial", 1)

    @Before
    fun setUp() {
        val caching = AdDecisionMaker.getInstance().getInterstitialController().owner as FeatureConfigHolder
        caching.adsConfig.labels = arrayListOf(0, 2)
        caching.adsConfig.preloadConfig.apply {
            setNames(arrayListOf("2.0_0.5", "x"))
            setRank(1)
            setScore(0.25)
        }
        preloader = InterstitialPreloader(AdDecisionMaker.getInstance().admobAds.getHelper(), "AMITPRE0")
    }

    @Test
    fun pastTheRetryThresholdTheFloorDecreasesDownToTheMinimum() {
        assertTrue(preloader.setCpmFloor(unit, 1, 2.5))
        assertEquals("5.0", unit.cpmFloor)
        assertEquals("fm1", unit.floorType)
        assertEquals(1, preloader.loadedCount)
        preloader.retryCount = 2
        // 5.0 less a quarter.
        assertTrue(preloader.setCpmFloor(unit, 1, 2.5))
        assertEquals("3.75", unit.cpmFloor)
        assertEquals("fm1", unit.floorType)
        // Decreases stop at 0.5 x 2.5, which is then the floor's type.
        repeat(4) { preloader.setCpmFloor(unit, 1, 2.5) }
        assertEquals("1.25", unit.cpmFloor)
        assertEquals("min_floor", unit.floorType)
        assertEquals("0.5", unit.floorPrice)
    }

    @Test
    fun noBucketNoHistoricCpmOrABadMultiplierSetsNoFloor() {
        unit.cpmFloor = "7.0"
        // Below the first bucket, without a historic CPM, and in the bucket whose multipliers lack "_".
        assertFalse(preloader.setCpmFloor(unit, -1, 2.5))
        assertFalse(preloader.setCpmFloor(unit, 1, 0.0))
        assertFalse(preloader.setCpmFloor(unit, 2, 2.5))
        assertEquals("7.0", unit.cpmFloor)
        assertEquals(-1, preloader.loadedCount)
    }
}
