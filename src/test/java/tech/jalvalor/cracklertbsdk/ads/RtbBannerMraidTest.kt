package tech.jalvalor.cracklertbsdk.ads

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener

/** The banner's creative issues MRAID commands through mraid:// URLs its web view is asked to load. */
@RunWith(RobolectricTestRunner::class)
class RtbBannerMraidTest {
    /**
     * JUnit builds a new instance for each test, so this list and the banner start empty every
     * time.
     */
    private val events = ArrayList<String>()
    private val app = RuntimeEnvironment.getApplication()
    private val banner = CrackleRtbBannerView("unit", app).also {
        it.setListener(object : CrackleRtbBannerViewListener {
            override fun onAdLoadSucceeded(data: AdData) { events += "loaded" }
            override fun onAdLoadFailed(error: AdError) { events += "failed" }
            override fun onAdDisplayed() { events += "displayed" }
            override fun onAdFailedToDisplay() { events += "failedToDisplay" }
            override fun onAdDismissed() { events += "dismissed" }
            override fun onAdClicked() { events += "clicked" }
            override fun onAdImpression() { events += "impression" }
        })
    }

    /**
     * The test relies on the banner having created its loader when it was constructed; otherwise
     * the !! throws.
     */
    private fun command(url: String) {
        val webView = banner.loader!!.webView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
    }

    @Test
    fun openAfterATouchIsAClickThatOpensTheUrl() {
        // Setting navigable stands in for a prior user touch, which the open command needs to be
        // treated as a click.
        banner.loader!!.navigable = true
        command("mraid://open?url=https%3A%2F%2Fshop.example%2Fp%3Fa%3D1")
        assertEquals(listOf("clicked"), events)
        assertEquals("https://shop.example/p?a=1", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun closeHidesTheBanner() {
        // A close needs no prior touch, and it must produce exactly one "dismissed" and no click.
        command("mraid://close")
        assertEquals(listOf("dismissed"), events)
        assertEquals(View.GONE, banner.loader!!.visibility)
    }
}
