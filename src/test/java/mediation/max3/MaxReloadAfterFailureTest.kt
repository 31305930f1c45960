package mediation.max3

import app.admon.AdsDart
import com.applovin.mediation.MaxError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * MAX's reload of a failed interstitial on the single-mediation path: MAX reports the unit's load
 * failed (the test calls the app's listener as MAX would), the unit counts the retry and loads
 * again after 2 seconds. One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxReloadAfterFailureTest {
    private class NoFill : MaxError {
        override fun getCode() = 204
        override fun getMessage() = "No Fill"
        override fun getMediatedNetworkErrorCode() = 0
        override fun getMediatedNetworkErrorMessage() = ""
        override fun getWaterfall() = null
        override fun getRequestLatencyMillis() = 5L
        override fun getAdLoadFailureInfo() = null
    }

    @Test
    fun failedInterstitialLoadsAgain() {
        val ads = AdsDart()
        ads.launch()
        ads.giveMaxUnits("""{"interstitialAdUnit":["it-1"]}""")
        ads.startAds()
        val unit = ads.maxController()!!.getAdUnit("INTERSTITIAL")!!
        assertTrue(unit.loadInProgress)

        MaxAdEventListener.instance.onAdLoadFailed("it-1", NoFill())
        assertEquals(1, unit.retryCount)
        assertFalse(unit.loadInProgress)
        assertTrue(ads.waitFor(6) { unit.loadInProgress })
    }
}
