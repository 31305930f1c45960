package ads.mediation

import ad.model.AdUnitRv
import app.download.Logger2
import kotlinx.coroutines.NonCancellable as z0_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits up to [timeOut] seconds, then runs the initial request whether the wait
 * ran out, was cancelled or failed.
 */
internal suspend fun rewardedWaitJob(
    timeOut: Int,
    manager: MediationManager,
    placement: Int,
    requestKey: String,
    request: AdUnitRv
) {
    // timeOut is in seconds, so 5 waits 5000 ms. Zero or a negative value returns from delay at
    // once.
    try {
        // Cancelable: a cancellation ends the wait early
        delay(timeOut * 1000L)

        // Timeout reached => proceed anyway
        Logger2.debug("MultiMediation:", "rewardedModel: wait timeout reached")

    } catch (ce: CancellationException) {
        // Cancelled => request immediately.
        Logger2.debug("MultiMediation:", "rewardedModel: wait cancelled - SDK initialized early")

    } finally {
        // ALWAYS request
        withContext(z0_2) {
            // Runs in finally, so it is reached after a timeout, a cancellation or another
            // failure, which still propagates afterwards.
            initialRequestJob(manager, placement, requestKey, request)
        }
    }
}
