/*
 * Drives a banner end to end: a local RtbExchange answers the bid request with a 320×50 MRAID
 * creative, stored settings route the "crackle-ban" unit to the RTB SSP, and a MAX host loads the
 * banner through CrackleMediationAdapter. The order matters: creating the exchange installs the
 * JVM's https redirect, the settings must be stored before initialize reads them, and the RTB SDK
 * must be running before the load. After the load, the adapter's view goes on screen, and the main
 * looper is run until a WebView in that view has been given page data.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import examples.MaxCustomNetworkHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.mediation.max.CrackleMediationAdapter

/**
 * A banner through the MAX adapter and the in-house SDK's RTB SSP: the exchange's bid carries MRAID
 * markup, which renders in the banner's MRAID web view once the banner is on screen.
 */
@RunWith(RobolectricTestRunner::class)
class RtbBannerFromBidTest {
    @Test
    fun rendersTheBidsMraidMarkupInItsWebView() {
        val markup = "<html><head><script src=\"mraid.js\"></script></head><body><div id=\"creative\">RTB banner</div></body></html>"
        // Building the exchange sets the JVM-wide https handler, which can be set only once per
        // JVM, so each test class builds a single exchange.
        val exchange = RtbExchange(RtbExchange.bid(markup, 320, 50))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RtbExchange.storeSettings(activity, AdRequestInfo(adFormat = CrackleAdFormat.Banner().label, adUnitId = "crackle-ban"))
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
        host.initialize()
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS"))
        // Init completion from MAX does not show that the RTB SDK has started; awaitRtbSdk pumps
        // the main looper until it has, for up to 10 s.
        assertTrue(RtbExchange.awaitRtbSdk())

        host.banner("crackle-ban", Bundle())
        assertTrue(host.events.toString(), host.await("onAdViewAdLoaded"))
        // A bid request is recorded as host plus its Ad-Format-Type query value, so a banner load
        // records "api.bidder.example BANNER".
        assertTrue(exchange.hits.toString(), exchange.hits.contains("api.bidder.example BANNER"))
        // MAX puts the adapter's view on screen.
        activity.setContentView((host.adapter as CrackleMediationAdapter).crackleAdView)
        var page: String? = null
        val end = System.currentTimeMillis() + 10_000
        // The page is loaded only once the view is on screen, so each pass idles the main looper
        // and then searches the decor view again, until data appears or 10 s pass.
        while (page == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            page = webViewIn(activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
        }
        assertTrue(page, page!!.contains("<div id=\"creative\">RTB banner</div>"))
        assertTrue(page, page.contains("file:///android_asset/mraid.js"))
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * tree holds none.
     */
    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }
}
