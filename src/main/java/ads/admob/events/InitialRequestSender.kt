/*
 * Asks the interstitial preloader to load an ad under the fixed key "initial_request".
 */
package ads.admob.events

import interstitial.preload.InterstitialPreloader

class InitialRequestSender(
    private val storage: InterstitialPreloader
) {
    suspend fun send() {
        storage.loadInterstitialAd("initial_request")
    }
}
