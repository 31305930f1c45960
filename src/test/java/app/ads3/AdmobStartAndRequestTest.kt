/*
 * Checks the AdMob start guard in AdLocks and the extras AdRequestFactory puts on requests. The
 * floor string becomes whole cents, and unpersonalized requests carry npa and rdp. The consent
 * flag is static, so each test ends by clearing it.
 */
package app.ads3

import ads.mediation2.ActivityHolder
import android.app.Activity
import com.google.ads.mediation.admob.AdMobAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdmobStartAndRequestTest {

    @After
    fun resetConsent() {
        AdLocks.personalizedAds = false
    }

    @Test
    fun theSdkStartsOnTheCurrentActivityAndTellsEveryCaller() {
        val locks = AdLocks()
        var told = 0
        val callback = object : AdsInitCallback {
            override fun onInitialized() {
                told++
            }
        }
        // Traced: this call finds no activity and neither starts nor calls back. The next call
        // starts the SDK and calls back. The third, already started, calls back again, so told =
        // 2.
        ActivityHolder.getInstance().activity = null
        locks.initialize(callback)
        assertFalse("no activity, no start", locks.initialized)

        ActivityHolder.getInstance().activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        locks.initialize(callback)
        assertTrue(locks.initialized)
        locks.initialize(callback)
        assertEquals(2, told)
    }

    @Test
    fun theFloorGoesInCentsAndUnpersonalizedRequestsSayNpaAndRdp() {
        // 1.239 x 100 = 123.9, cut to "123".
        val extras = AdRequestFactory.buildAdRequest("1.239", "INTERSTITIAL").build()
            .getNetworkExtrasBundle(AdMobAdapter::class.java)
        assertEquals("123", extras.getString("rusd"))
        assertEquals("1", extras.getString("npa"))
        assertEquals(1, extras.getInt("rdp"))

        AdLocks.personalizedAds = true
        val personalized = AdRequestFactory.buildAdRequest("0.5", "BANNER").build()
            .getNetworkExtrasBundle(AdMobAdapter::class.java)
        assertEquals("50", personalized.getString("rusd"))
        // With personalization on, npa is left off.
        assertNull(personalized.getString("npa"))
    }

    @Test
    fun aFloorOfWholeCentsIsNotOneCentLow() {
        // With plain doubles, 1.15 x 100 is 114.99999999999999, which cutting would turn into 114.
        val extras = AdRequestFactory.buildAdRequest("1.15", "INTERSTITIAL").build()
            .getNetworkExtrasBundle(AdMobAdapter::class.java)
        assertEquals("115", extras.getString("rusd"))
    }
}
