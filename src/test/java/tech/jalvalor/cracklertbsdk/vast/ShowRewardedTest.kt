/*
 * Opens ShowRewarded on a parsed VAST ad without any exchange, and records what it reports through
 * the static ShowRewarded.listener. Each test parses the inline sample, sets the recorder, grants
 * the network-state permission, and creates the activity from an intent that carries the parsed ad
 * under "vast_data". The tests then drive the screen directly through its playback hooks, its web
 * view client's renderer-crash callback and its end-card click handler. The listener is cleared
 * after each test.
 */
package tech.jalvalor.cracklertbsdk.vast

import android.Manifest
import android.content.Intent
import app.ad.support.AdCallback
import interstitial.VastParser
import interstitial.VastParserTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Uses the plain Application class instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShowRewardedTest {
    /**
     * Ordered record of listener callbacks, compared as whole lists.
     */
    private val events = mutableListOf<String>()

    /**
     * Every AdCallback method appends a fixed name; onError adds its code, so "error 900" can be
     * matched exactly.
     */
    private val recorder = object : AdCallback {
        override fun onAdDisplayed() { events += "displayed" }
        override fun onAdImpression() { events += "impression" }
        override fun onAdClicked() { events += "clicked" }
        override fun onFirstQuartile() { events += "firstQuartile" }
        override fun onMidpoint() { events += "midpoint" }
        override fun onThirdQuartile() { events += "thirdQuartile" }
        override fun onComplete() { events += "complete" }
        override fun onMute() { events += "mute" }
        override fun onUnmute() { events += "unmute" }
        override fun onPause() { events += "pause" }
        override fun onResume() { events += "resume" }
        override fun onSkip() { events += "skip" }
        override fun onCloseLinear() { events += "close" }
        override fun onError(code: Int) { events += "error $code" }
    }

    @After
    fun clearListener() {
        // The listener is held on ShowRewarded itself, not on an instance, so it would carry over
        // into the next test if it were not cleared here.
        ShowRewarded.listener = null
    }

    @Test
    fun playsTheParsedAdAndReportsItsQuartiles() {
        // fetchWithTimeout suspends, so runBlocking waits here for the parsed result.
        val vast = runBlocking { VastParser(5, VastParserTest.INLINE).fetchWithTimeout() }
        ShowRewarded.listener = recorder
        // A normal permission, granted at install on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowRewarded::class.java)
            .putExtra("vast_data", vast)

        val screen = Robolectric.buildActivity(ShowRewarded::class.java, intent).create().get()

        // Creating the screen alone must report nothing; displayed arrives only through the
        // playback hooks.
        assertEquals(emptyList<String>(), events)
        // The player page is loaded with the ad's media file and its end card.
        val page = shadowOf(screen.webView).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("https://cdn.example/ad.mp4"))
        // The end card in the page is the PNG companion from the sample.
        assertTrue(page.contains("https://cdn.example/end.png"))

        // The page's script reports playback progress through the JavaScript interface.
        screen.trackStart(30.0)
        screen.trackImpression()
        screen.trackFirstQuartile()
        screen.trackMidPoint()
        screen.trackThirdQuartile()
        screen.trackCompleteVideo()
        // The six hooks together must yield exactly these six events in this order.
        assertEquals(
            listOf("displayed", "impression", "firstQuartile", "midpoint", "thirdQuartile", "complete"),
            events
        )
        // completed is set once the video has been reported complete.
        assertTrue(screen.completed)
    }

    @Test
    fun aCrashedWebViewRendererEndsTheScreenAndReportsAnError() {
        val vast = runBlocking { VastParser(5, VastParserTest.INLINE).fetchWithTimeout() }
        ShowRewarded.listener = recorder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowRewarded::class.java)
            .putExtra("vast_data", vast)
        val screen = Robolectric.buildActivity(ShowRewarded::class.java, intent).create().get()

        // With a null detail, the client must still return true, which marks the crash as handled.
        assertTrue(shadowOf(screen.webView).webViewClient.onRenderProcessGone(screen.webView, null))

        // A renderer crash reports error code 900 and nothing else.
        assertEquals(listOf("error 900"), events)
        // The screen finishes itself after the crash.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aClickOnTheEndCardOpensTheShownCompanionsPage() {
        // The VAST lists a GIF companion first; the player shows the PNG one, which it prefers.
        val xml = VastParserTest.INLINE.replace(
            "<Companion id=\"c1\"",
            """<Companion id="c0" width="320" height="480">
              <StaticResource creativeType="image/gif"><![CDATA[https://cdn.example/end.gif]]></StaticResource>
              <CompanionClickThrough><![CDATA[https://landing.example/other]]></CompanionClickThrough>
            </Companion>
            <Companion id="c1""""
        )
        // The edited VAST now lists c0 (GIF, click to /other) before c1 (PNG).
        val vast = runBlocking { VastParser(5, xml).fetchWithTimeout() }
        ShowRewarded.listener = recorder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowRewarded::class.java)
            .putExtra("vast_data", vast)
        val screen = Robolectric.buildActivity(ShowRewarded::class.java, intent).create().get()
        // The PNG is chosen even though the GIF is listed first.
        assertTrue(shadowOf(screen.webView).lastLoadDataWithBaseURL.data.contains("https://cdn.example/end.png"))

        screen.handleClickEndCard()

        // The click opens c1's click-through, /end, not the /other URL of the first-listed
        // companion.
        assertEquals("https://landing.example/end", shadowOf(screen).nextStartedActivity.dataString)
    }
}
