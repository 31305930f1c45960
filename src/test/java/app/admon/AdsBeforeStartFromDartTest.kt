/*
 * Launches with Dart's channel up but sends no session info, so the SDK is never started. Every ad
 * query and show call then answers false, and nothing goes back to Dart on route mediation.
 */
package app.admon

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsBeforeStartFromDartTest {
    @Test
    fun everyAdCallBeforeTheSdkStartedAnswersFalse() {
        val ads = AdsDart()
        ads.launch()
        for (action in listOf(
            "isInterstitialAvailable", "showInterstitial", "isRewardedVideoAvailable", "showRewardedVideo",
            "showBanner", "hideBanner", "isMidPuzzleAdAvailable", "showMidPuzzleAd",
        )) {
            assertEquals(action, "false", ads.ads(action))
        }
        assertEquals(emptyList<String>(), ads.mediationActions())
    }
}
