/*
 * Loads a direct interstitial from VAST markup with no bid request, shows it, and fires its
 * trackers. The exchange here serves only the tracker requests, and one of them is set to fail
 * once. The test waits on its own thread for the load callback, then idles the main looper so the
 * show starts ShowInterstitial. It builds that screen from the started intent and calls the
 * playback hooks that the page's script would call. Finally it checks that every tracker reached
 * the exchange, that the failed one arrived twice, and that the listener heard displayed,
 * impression and dismissed.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.Manifest
import android.app.Activity
import interstitial.VastParserTest
import java.util.Collections
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialDirectAdListener
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

/**
 * A direct interstitial: VAST markup handed to load (no bid request) is parsed, the show starts
 * ShowInterstitial with it, and the VAST trackers fire as the player reports playback; a tracker
 * whose server fails is sent again.
 */
@RunWith(RobolectricTestRunner::class)
class RtbDirectVastTest {
    @Test
    fun loadsMarkupDirectlyAndFiresItsVastTrackers() {
        // The empty bid is never requested; building the exchange installs the https redirect that
        // the trackers need.
        val exchange = RtbExchange(RtbExchange.bid(""))
        // The first quartile's tracker fails once: the pixel is sent again after the backoff.
        exchange.failOnce += "t.example/q1"
        // The list is synchronized because callbacks can arrive on another thread while this
        // thread polls it.
        val events = Collections.synchronizedList(ArrayList<String>())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = CrackleRtbInterstitialDirect()
        ad.setListener(object : CrackleRtbInterstitialDirectAdListener {
            override fun onAdLoadSucceeded() { events += "loaded" }
            override fun onAdLoadFailed(error: AdError) { events += "failed $error" }
            override fun onAdDisplayed() { events += "displayed" }
            override fun onAdFailedToDisplay() { events += "failedToDisplay" }
            override fun onAdDismissed() { events += "dismissed" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdImpression() { events += "impression" }
        })
        ad.load(VastParserTest.INLINE)
        val end = System.currentTimeMillis() + 10_000
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        // The list must be exactly ["loaded"]; a failure shows up as "failed " plus the error.
        assertTrue(events.toString(), events == listOf("loaded"))

        ad.show(activity)
        // The show's startActivity is posted to the main looper, so the looper is idled before the
        // started intent is read.
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(started?.component?.className == ShowInterstitial::class.java.name)
        // The screen needs ACCESS_NETWORK_STATE when it is created, so the permission is granted
        // first.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val screen = Robolectric.buildActivity(ShowInterstitial::class.java, started).create().get()
        assertTrue(shadowOf(screen.webView).lastLoadDataWithBaseURL.data.contains("https://cdn.example/ad.mp4"))

        // These calls stand in for the player page's JavaScript interface, with a media duration
        // of 30.0.
        screen.trackStart(30.0)
        screen.trackImpression()
        screen.trackFirstQuartile()
        screen.trackMidPoint()
        screen.trackThirdQuartile()
        screen.trackCompleteVideo()
        screen.handleCustomClose()
        // await checks only that every path was recorded, not the order of the requests.
        assertTrue(exchange.hits.toString(), exchange.await(
            "t.example/imp", "t.example/start", "t.example/q1", "t.example/mid", "t.example/q3", "t.example/done"
        ))
        val retried = System.currentTimeMillis() + 10_000
        // The retry comes after a backoff, so the test polls for up to 10 s until q1 has two hits.
        while (exchange.hits.count { it == "t.example/q1" } < 2 && System.currentTimeMillis() < retried) Thread.sleep(20)
        assertTrue(exchange.hits.toString(), exchange.hits.count { it == "t.example/q1" } == 2)
        // containsAll is used because the order and timing of these callbacks across threads are
        // not pinned down.
        assertTrue(events.toString(), events.containsAll(listOf("displayed", "impression", "dismissed")))
    }
}
