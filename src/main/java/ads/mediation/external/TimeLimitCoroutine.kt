package ads.mediation.external

import ads.mediation.external.AdController2 as ExternalAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.mediation.data.PlacementRequest
import app.mediation.placement.Placement

internal class TimeLimitCoroutine(
        private val waterfall: ExternalAdapter,
        private val iteration: Pair<Placement, PlacementRequest>) {
    suspend fun run(scope: CoroutineScope) {
        with(waterfall) {
            // An unknown format waits an hour before the request is abandoned.
            val applicationTimeout = when (adFormat) {
                1 -> config.banner.requestTimeoutSeconds
                2 -> config.interstitial.requestTimeoutSeconds
                3 -> config.rewarded.requestTimeoutSeconds
                else -> 3600
            }

            delay(timeMillis = applicationTimeout * 1000L)
            // The waterfall restarts only when destroyRequest returns true.
            if (destroyRequest(iteration, true, "time_limit_threshold")) {
                restartWaterfall(true)
            }
        }
    }
}
