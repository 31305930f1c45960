package app.mediation3

import ads.mediation2.AdServices
import app.admon.AdsDart
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import mediation.max3.MaxAdEventListener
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
    private class InterstitialAd : MaxAd {
        override fun getFormat() = MaxAdFormat.INTERSTITIAL
        override fun getSize() = MaxAdFormat.INTERSTITIAL.size
        override fun getAdUnitId() = "it-1"
        override fun getNetworkName() = "AppLovin"
        override fun getNetworkPlacement() = "np-7"
        override fun getPlacement() = "INTERSTITIAL"
        override fun getWaterfall() = null
        override fun getRequestLatencyMillis() = 5L
        override fun getCreativeId() = "cr-1"
        override fun getRevenue() = 0.02
        override fun getRevenuePrecision() = "exact"
        override fun getDspName() = null
        override fun getDspId() = null
        override fun getAdValue(key: String) = null
        override fun getAdValue(key: String, default: String) = default
        override fun getNativeAd() = null
        override fun getAdReviewCreativeId() = null
    }

    @Test
    fun loadedShownAndHiddenInterstitialIsToldToDart() {
        val ads = AdsDart()
        ads.launch()
        // The MAX runtime's interstitial unit (nothing in the app downloads it offline).
        AdServices.remoteStore.config.updateFromJson(Json.parseToJsonElement("""{"interstitialAdUnit":["it-1"]}""").jsonObject)
        ads.startAds()
        // The load tells Dart the availability (the SDK's own ad object is not ready offline, so
        // the unit does not count as loaded), the show and the hide are told as they come.
        MaxAdEventListener.instance.onAdLoaded(InterstitialAd())
        ads.waitFor(2) { ads.mediationActions().size == 1 }
        MaxAdEventListener.instance.onAdDisplayed(InterstitialAd())
        ads.waitFor(2) { ads.mediationActions().size == 2 }
        MaxAdEventListener.instance.onAdHidden(InterstitialAd())
        ads.waitFor(2) { ads.mediationActions().size == 4 }
        assertEquals(
            listOf("onAdAvailabilityChanged", "interstitialAdView", "interstitialAdDismiss", "onAdAvailabilityChanged"),
            ads.mediationActions()
        )
    }
}
