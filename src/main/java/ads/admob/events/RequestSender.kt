/*
 * Loads an interstitial ad for the configured unit id through a preloader that is read from a
 * mutable reference on each send.
 */
package ads.admob.events

import interstitial.preload.InterstitialPreloader
import kotlin.jvm.internal.Ref

class RequestSender(
    private val storage: Ref.ObjectRef<InterstitialPreloader>,
    private val unitId: String
) {
    suspend fun send() {
        storage.element.loadInterstitialAd(unitId)
    }
}
