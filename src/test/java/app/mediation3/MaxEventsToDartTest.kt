package app.mediation3

import app.admon.AdsDart
import mediation.max3.MaxAdEventListener
import mediation.max3.ReportedAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * MAX's interstitial events on the single-mediation path reach Dart on route mediation: MAX loads
 * the unit, shows it and hides it (MAX loads nothing offline, so the test calls the app's listener
 * as MAX would). One launch.
 */
@RunWith(RobolectricTestRunner::class)
class MaxEventsToDartTest {
    @Test
    fun loadedShownAndHiddenInterstitialIsToldToDart() {
        val ads = AdsDart()
        ads.launch()
        ads.giveMaxUnits("""{"interstitialAdUnit":["it-1"]}""")
        ads.startAds()
        // The load tells Dart the availability (the SDK's own ad object is not ready offline, so
        // the unit does not count as loaded), the show and the hide are told as they come.
        MaxAdEventListener.instance.onAdLoaded(ReportedAd("it-1", "INTERSTITIAL", 0.02))
        ads.waitFor(2) { ads.mediationActions().size == 1 }
        MaxAdEventListener.instance.onAdDisplayed(ReportedAd("it-1", "INTERSTITIAL", 0.02))
        ads.waitFor(2) { ads.mediationActions().size == 2 }
        MaxAdEventListener.instance.onAdHidden(ReportedAd("it-1", "INTERSTITIAL", 0.02))
        ads.waitFor(2) { ads.mediationActions().size == 4 }
        assertEquals(
            listOf("onAdAvailabilityChanged", "interstitialAdView", "interstitialAdDismiss", "onAdAvailabilityChanged"),
            ads.mediationActions()
        )
    }
}
