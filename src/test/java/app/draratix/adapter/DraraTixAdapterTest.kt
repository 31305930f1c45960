/*
 * Each test builds a fresh Robolectric activity and wraps it in a MaxCustomNetworkHost, which
 * creates the adapter from its class name. The tests drive initialization, interstitial and
 * rewarded shows, and a banner load, waiting for callback strings in host.events. A full-screen
 * show starts DraraTixOfferViewerActivity. presented() takes the started intent and builds that
 * activity from it.
 */
package app.draratix.adapter

import android.app.Activity
import android.os.Bundle
import com.draratix.android.DraraTixMaxAdapter
import com.draratix.android.sdk.activity.DraraTixOfferViewerActivity
import examples.MaxCustomNetworkHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The DraraTix MAX adapter, created by MAX by class name, runs on its internals in this package. */
@RunWith(RobolectricTestRunner::class)
class DraraTixAdapterTest {
    /**
     * A new activity and host per call, so no events carry over between tests.
     */
    private fun host(): MaxCustomNetworkHost {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return MaxCustomNetworkHost("com.draratix.android.DraraTixMaxAdapter", activity)
    }

    @Test
    fun initializesTheOfferSdk() {
        val host = host()
        host.initialize()
        // The event list is the failure message, so a timeout shows which callbacks did arrive.
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS null"))
        // The status is read from DraraTixMaxAdapter itself, not from an instance.
        assertEquals(com.applovin.mediation.adapter.MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, DraraTixMaxAdapter.initializationStatus)
    }

    /** The offer viewer the show started, brought up as Android would. */
    private fun presented(host: MaxCustomNetworkHost): DraraTixOfferViewerActivity {
        // nextStartedActivity takes the next intent the shadow recorded, so each call reads a
        // different started activity.
        val started = shadowOf(host.activity).nextStartedActivity
        assertEquals(DraraTixOfferViewerActivity::class.java.name, started.component!!.className)
        // The viewer is built from the same intent, so any extras the show set reach it.
        return Robolectric.buildActivity(DraraTixOfferViewerActivity::class.java, started).setup().get()
    }

    @Test
    fun loadsAndShowsFullScreenOffers() {
        val host = host()
        host.initialize()
        host.interstitial("draratix-int", Bundle(), true)
        // Hidden is awaited before presented() builds the viewer.
        assertTrue(host.events.toString(), host.await("onInterstitialAdHidden"))
        presented(host)
        host.rewarded("draratix-rwd", Bundle(), true)
        assertTrue(host.events.toString(), host.await("onRewardedAdHidden"))
        // The second presented() reads the intent the rewarded show started.
        presented(host)
        // Exact equality, so an extra, missing or reordered callback fails the test.
        assertEquals(listOf("onCompletion INITIALIZED_SUCCESS null",
            "onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdHidden",
            "onRewardedAdLoaded", "onRewardedAdDisplayed", "onUserRewarded 0 ", "onRewardedAdHidden"), host.events)
    }

    @Test
    fun loadsABanner() {
        val host = host()
        host.initialize()
        host.banner("draratix-banner", Bundle())
        assertTrue(host.events.toString(), host.await("onAdViewAdLoaded"))
        // The banner's loaded event ends with the adapter's adView.
        assertEquals("onAdViewAdLoaded " + (host.adapter as DraraTixMaxAdapter).adView, host.events.last())
    }
}
