/*
 * Counts a show request for one mediation source, asks the controller for that format to show an
 * ad, and completes the supplied deferred with the result. Source 2 skips the game-view tracking
 * and never sets the session's adShown flag. Any exception is logged and completes the deferred
 * with false.
 */
package app.mediation2

import ads.mediation2.session
import ads.mediation2.flags
import ads.mediation2.featureController
import ads.mediation2.tracker
import sdk.AdSdk
import app.download.Logger2
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class AdAvailabilityChecker(
    private val mediationSource: Int,
    private val controller: AdDecisionMaker,
    private val callback: CompletableDeferred<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            AdSdk.instance().tracker.counters.onShowRequested(mediationSource)
            if (mediationSource != 2) {
                AdSdk.instance().featureController.eventTracker.trackGameViewRequest(mediationSource)
            }

            // Any source other than 1, 2, 3 or 5 yields false without touching a controller.
            val isAnyAdAvailable = when (mediationSource) {
                1 -> controller.getInterstitialController().sendShowCalls()

                2 -> controller.getBannerController().startBanner(
                    true
                )

                3 -> controller.getRewardedController().showAd()

                5 -> controller.midPuzzleAds().showMidPuzzleAds()

                else -> false
            }

            // Source 2 is left out here even when startBanner(true) returns true.
            if (isAnyAdAvailable && mediationSource != 2) {
                AdSdk.instance().session.flags.adShown = true
            }


            callback.complete(isAnyAdAvailable)
        } catch (e: Exception) {
            Logger2.errorWithException(
                "MultiMediation:", "Exception in showAnyAdAvailable", e
            )
            callback.complete(false)
        }
    }

}
