/*
 * Waits a set number of seconds, then runs the initial request under NonCancellable, so it
 * completes even if this coroutine was cancelled. A cancellation during the wait is logged and
 * swallowed. Any other throwable is held and rethrown only after the request has run.
 */
package ads.mediation

import kotlinx.coroutines.NonCancellable as z0_2
import ad.model.BannerAdUnit
import app.download.Logger2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BannerLoadTimeoutCoroutine(
    private val timeoutSeconds: Int,
    private val loader: BannerMediator,
    private val mediationSource: Int,
    private val adUnit: BannerAdUnit,
    private val adUnitName: String
) {

    suspend fun run() {
        var failure: Throwable? = null
        try {
            try {
                // Wait for configured timeout
                delay(timeoutSeconds.toLong() * 1000)
                Logger2.debug("MultiMediation:", "bannerModel: wait timeout reached")
            } catch (e: CancellationException) {
                // Delay was cancelled because SDK init finished
                Logger2.debug("MultiMediation:", "bannerModel: SDK initialized, loading adUnit")
            }
        } catch (t: Throwable) {
            failure = t
        } finally {
            // Always run the initial request logic
            withContext(z0_2) {
                InitialRequestCoroutine(
                    requestFactory = loader,
                    mediationSource = mediationSource,
                    adUnit = adUnit,
                    adUnitName = adUnitName
                ).run()
            }
        }

        if (failure != null) throw failure
    }

}
