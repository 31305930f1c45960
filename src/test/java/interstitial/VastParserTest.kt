/*
 * Runs VastParser over VAST 3.0 markup and reads the ad it builds. An inline ad yields its media
 * file, skip offset, tracking events per event name, impressions, error and click URLs, companions
 * and icons. A wrapper's VASTAdTagURI is fetched from a local HTTP server, and the wrapper's
 * impression and tracking URLs come before the wrapped ad's. Markup with no Ad makes tryParse
 * return false and fetchWithTimeout fail. Cancelling the coroutine that runs tryParse stops it
 * before it returns. parseOffset turns percent and clock offsets into whole seconds.
 */
package interstitial

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VastParserTest {

    @Test
    fun inlineAdGivesMediaQuartileTrackersAndClicks() = runBlocking {
        val ad = VastParser(5, INLINE).fetchWithTimeout()

        assertEquals("ad-1", ad.id)
        val linear = ad.creative!!
        // skipoffset "00:00:15" becomes 15 seconds.
        assertEquals(15, linear.skipOffset)
        assertEquals("https://cdn.example/ad.mp4", linear.mediaFiles.single().url)
        assertEquals("video/mp4", linear.mediaFiles.single().type)
        // Tracking URLs are grouped by their event attribute. INLINE also has start and complete
        // entries, but only the quartiles are asserted.
        assertEquals(listOf("https://t.example/q1"), linear.trackingEvents["firstQuartile"])
        assertEquals(listOf("https://t.example/mid"), linear.trackingEvents["midpoint"])
        assertEquals(listOf("https://t.example/q3"), linear.trackingEvents["thirdQuartile"])
        assertEquals(listOf("https://t.example/imp"), ad.impressionUrls)
        // The [ERRORCODE] macro is kept exactly as written in the markup.
        assertEquals(listOf("https://t.example/err?c=[ERRORCODE]"), ad.errorUrls)
        assertEquals("https://landing.example/", ad.clickThrough)
        assertEquals(listOf("https://t.example/click"), ad.clickUrls)
        // The companion sits in the second Creative, so creatives after the Linear one are read
        // too.
        assertEquals("https://cdn.example/end.png", ad.companions.single().staticResource)
        // The icon's click URL comes from IconClickThrough nested inside IconClicks.
        assertEquals("https://privacy.example/", ad.icons.single().clickThrough)
    }

    @Test
    fun wrapperIsFetchedAndItsTrackersAddedToTheWrappedAd() = runBlocking {
        // Port 0 lets the system pick a free port, which is then read back from server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // Each request to /vast gets the INLINE markup, so the wrapper resolves to that ad.
        server.createContext("/vast") { exchange ->
            val body = INLINE.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val tag = "http://localhost:${server.address.port}/vast"
            val ad = VastParser(5, wrapper(tag)).fetchWithTimeout()

            // vastUrl holds the tag URL the wrapped ad was fetched from.
            assertEquals(tag, ad.vastUrl)
            // The wrapper's impression comes first, followed by the inline ad's.
            assertEquals(listOf("https://w.example/imp", "https://t.example/imp"), ad.impressionUrls)
            assertEquals(listOf("https://w.example/q1", "https://t.example/q1"), ad.creative!!.trackingEvents["firstQuartile"])
            // The wrapper's Linear has no MediaFiles, so the media file comes from the fetched
            // inline ad.
            assertEquals("https://cdn.example/ad.mp4", ad.creative!!.mediaFiles.single().url)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun markupWithoutAnAdFails() = runBlocking {
        // The root element is present but holds no Ad.
        val parser = VastParser(5, "<VAST version=\"3.0\"></VAST>")
        assertFalse(parser.tryParse())
        assertNull(parser.result)
        // fetchWithTimeout throws where tryParse only answers false.
        assertTrue(runCatching { parser.fetchWithTimeout() }.isFailure)
    }

    @Test
    fun cancellingTheCallerStopsTheParseInsteadOfAnsweringFalse() = runBlocking {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/vast") { exchange ->
            Thread.sleep(1000)
            val body = INLINE.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val parser = VastParser(5, wrapper("http://localhost:${server.address.port}/vast"))
            var answered = false
            // The job runs on Dispatchers.Default so that the delay on the runBlocking thread can
            // proceed while tryParse is blocked on the server.
            val job = launch(Dispatchers.Default) {
                parser.tryParse()
                // This is set only if tryParse returns normally, so it also flags a cancellation
                // that was swallowed and answered with false.
                answered = true
            }
            delay(300)
            job.cancelAndJoin()
            assertFalse(answered)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun percentAndClockOffsets() {
        // 25% of the 60-second duration is 15.
        assertEquals(15, VastParser.parseOffset("25%", "00:01:00"))
        // 1 h, 2 min and 5 s give 3600 + 120 + 5 = 3725; the .500 fraction is dropped.
        assertEquals(3725, VastParser.parseOffset("01:02:05.500", null))
        // A null offset gives -1 even when a duration is known.
        assertEquals(-1, VastParser.parseOffset(null, "00:00:30"))
    }

    companion object {
        /**
         * One inline ad whose Linear creative has five tracking events, one media file and one
         * icon, followed by a second creative with a companion.
         */
        val INLINE = """
            <VAST version="3.0">
              <Ad id="ad-1">
                <InLine>
                  <AdSystem>RTB</AdSystem>
                  <AdTitle>Title</AdTitle>
                  <Error><![CDATA[https://t.example/err?c=[ERRORCODE]]]></Error>
                  <Impression id="i1"><![CDATA[https://t.example/imp]]></Impression>
                  <Creatives>
                    <Creative>
                      <Linear skipoffset="00:00:15">
                        <Duration>00:00:30</Duration>
                        <TrackingEvents>
                          <Tracking event="start"><![CDATA[https://t.example/start]]></Tracking>
                          <Tracking event="firstQuartile"><![CDATA[https://t.example/q1]]></Tracking>
                          <Tracking event="midpoint"><![CDATA[https://t.example/mid]]></Tracking>
                          <Tracking event="thirdQuartile"><![CDATA[https://t.example/q3]]></Tracking>
                          <Tracking event="complete"><![CDATA[https://t.example/done]]></Tracking>
                        </TrackingEvents>
                        <VideoClicks>
                          <ClickThrough><![CDATA[https://landing.example/]]></ClickThrough>
                          <ClickTracking><![CDATA[https://t.example/click]]></ClickTracking>
                        </VideoClicks>
                        <MediaFiles>
                          <MediaFile id="m1" delivery="progressive" type="video/mp4" bitrate="800" width="640" height="360">
                            <![CDATA[https://cdn.example/ad.mp4]]>
                          </MediaFile>
                        </MediaFiles>
                        <Icons>
                          <Icon program="AdChoices" width="20" height="20" xPosition="right" yPosition="top">
                            <StaticResource creativeType="image/png"><![CDATA[https://cdn.example/i.png]]></StaticResource>
                            <IconClicks><IconClickThrough><![CDATA[https://privacy.example/]]></IconClickThrough></IconClicks>
                          </Icon>
                        </Icons>
                      </Linear>
                    </Creative>
                    <Creative>
                      <CompanionAds>
                        <Companion id="c1" width="320" height="480">
                          <StaticResource creativeType="image/png"><![CDATA[https://cdn.example/end.png]]></StaticResource>
                          <CompanionClickThrough><![CDATA[https://landing.example/end]]></CompanionClickThrough>
                        </Companion>
                      </CompanionAds>
                    </Creative>
                  </Creatives>
                </InLine>
              </Ad>
            </VAST>
        """.trimIndent()

        /**
         * A wrapper ad that points at tag and adds one impression URL and one firstQuartile URL.
         */
        fun wrapper(tag: String) = """
            <VAST version="3.0">
              <Ad id="w-1">
                <Wrapper>
                  <AdSystem>Wrapper</AdSystem>
                  <VASTAdTagURI><![CDATA[$tag]]></VASTAdTagURI>
                  <Impression><![CDATA[https://w.example/imp]]></Impression>
                  <Creatives>
                    <Creative>
                      <Linear>
                        <TrackingEvents>
                          <Tracking event="firstQuartile"><![CDATA[https://w.example/q1]]></Tracking>
                        </TrackingEvents>
                      </Linear>
                    </Creative>
                  </Creatives>
                </Wrapper>
              </Ad>
            </VAST>
        """.trimIndent()
    }
}
