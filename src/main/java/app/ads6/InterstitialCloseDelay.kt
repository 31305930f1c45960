/*
 * Waits five seconds, then reports the interstitial closed via configHolder; nothing is reported
 * if configHolder is null.
 */
package app.ads6

import app.sdk.util.configHolder
import io.bidmachine.interstitial.InterstitialAd
import kotlinx.coroutines.delay

internal suspend fun interstitialCloseDelay(interstitial: InterstitialAd) {
    // 5 sec delay before reporting the close
    delay(5 * 1000L).let {
        configHolder?.onAdClosed(interstitial, true)
    }
}
