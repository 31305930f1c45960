package app.ads

import ad.model.AdUnitIt
import interstitial.MaxMultipleInterstitials

class MultiInterstitialRetryCoroutine(
    private val manager: MaxMultipleInterstitials,
    private val adUnit: AdUnitIt
) : suspend () -> Unit {
    /**
     * Loads the failed interstitial unit again by its ad unit id once the backoff has passed.
     */
    override suspend fun invoke() {
        manager.checkAndLoad(adUnit.adUnitId)
    }
}
