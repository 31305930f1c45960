/*
 * Waits out the format's request timeout, then ends the given request with reason
 * time_limit_threshold, and restarts the waterfall only when destroyRequest returns true.
 */
package ads.mediation.external

import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import placement.PlacementInfo

internal class TimeLimitCoroutine(
        private val waterfall: ExternalAdapter,
        private val iteration: Pair<PlacementInfo?, Any?>) {
    suspend fun run(scope: CoroutineScope) {
        with(waterfall) {
            // Format 1 reads the interstitial config, 2 the banner config and 3 the rewarded
            // config; any other value falls back to 3600 seconds.
            val applicationTimeout = when (adFormat) {
                1 -> config.interstitialConfig.requestTimeoutSeconds
                2 -> config.bannerConfig.requestTimeoutSeconds
                3 -> config.rewardedConfig.requestTimeoutSeconds
                else -> 3600
            }

            delay(timeMillis = applicationTimeout * 1000L)
            if (destroyRequest(iteration, true, "time_limit_threshold")) {
                restartWaterfall(true)
            }
        }
    }
}
