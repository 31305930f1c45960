/*
 * Runs an interstitial through MAX and the RTB SSP: the exchange's bid carries the sample VAST,
 * the adapter loads and shows it, and the show starts ShowInterstitial. Settings for "crackle-int"
 * are stored before initialize, and the RTB SDK must be started before the load. The screen is
 * built from the intent that the activity started, and its playback hooks are called directly. The
 * test then checks that both the bid's impression tracker and the VAST trackers reached the
 * exchange, and that MAX heard displayed and then hidden.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.Manifest
import android.app.Activity
import android.os.Bundle
import examples.MaxCustomNetworkHost
import interstitial.VastParserTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.cracklertbsdk.vast.ShowInterstitial

/**
 * An interstitial through the MAX adapter and the in-house SDK's RTB SSP: the exchange's bid
 * carries VAST markup, which ShowInterstitial plays; its trackers fire and MAX hears displayed and
 * hidden.
 */
@RunWith(RobolectricTestRunner::class)
class RtbInterstitialFromBidTest {
    @Test
    fun playsTheBidsVastMarkupAndTellsMaxDisplayedAndHidden() {
        val exchange = RtbExchange(RtbExchange.bid(VastParserTest.INLINE))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RtbExchange.storeSettings(activity, AdRequestInfo(adFormat = CrackleAdFormat.Interstitial.label, adUnitId = "crackle-int"))
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
        host.initialize()
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS"))
        assertTrue(RtbExchange.awaitRtbSdk())

        host.interstitial("crackle-int", Bundle(), true)
        // This check runs with no wait, so the bid request must already be recorded by the time
        // interstitial returns.
        assertTrue(exchange.hits.toString(), exchange.hits.contains("api.bidder.example INTERSTITIAL"))
        // The system's part: the show starts ShowInterstitial with the ad's VAST.
        var started = shadowOf(activity).nextStartedActivity
        val end = System.currentTimeMillis() + 10_000
        // The show's activity start is posted, so the loop idles the main looper and reads the
        // next started intent, for up to 10 s.
        while (started == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            started = shadowOf(activity).nextStartedActivity
        }
        assertTrue(host.events.toString(), started?.component?.className == ShowInterstitial::class.java.name)
        // Granted before create, which needs ACCESS_NETWORK_STATE.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val screen = Robolectric.buildActivity(ShowInterstitial::class.java, started).create().get()
        // The player page is loaded with the VAST media file URL.
        assertTrue(shadowOf(screen.webView).lastLoadDataWithBaseURL.data.contains("https://cdn.example/ad.mp4"))

        // The player page's script reports playback, then the close, through the JavaScript interface.
        screen.trackStart(30.0)
        // The six hooks map to the six VAST tracker paths awaited below.
        screen.trackImpression()
        screen.trackFirstQuartile()
        screen.trackMidPoint()
        screen.trackThirdQuartile()
        screen.trackCompleteVideo()
        screen.handleCustomClose()
        // "bidder.example/imp" comes from the bid's own impression URL; the "t.example/..."
        // entries come from the VAST.
        assertTrue(exchange.hits.toString(), exchange.await(
            "bidder.example/imp", "t.example/imp", "t.example/start", "t.example/q1", "t.example/mid", "t.example/q3", "t.example/done"
        ))
        assertTrue(host.events.toString(), host.await("onInterstitialAdDisplayed"))
        // handleCustomClose is what leads MAX to hear the ad hidden.
        assertTrue(host.events.toString(), host.await("onInterstitialAdHidden"))
    }
}
