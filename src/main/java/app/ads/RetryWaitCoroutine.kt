/*
 * Suspending callback that only calls the manager's checkTimeoutReload when invoked.
 */
package app.ads

import interstitial.MaxMultipleInterstitials

class RetryWaitCoroutine(
    private val manager: MaxMultipleInterstitials
) : suspend () -> Unit {
    override suspend fun invoke() {
        manager.checkTimeoutReload()
    }
}
