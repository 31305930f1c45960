/*
 * Drives one waterfall run. After an initial pause it advances through the controller's placements
 * one per pass. It calls handleLoadFailure with finished set when it passes the last placement or
 * meets one priced under the floor. Otherwise it trims the first pending request if the live limit
 * is reached and loads the next placement. It shares currentIndex, finished, ready and loading
 * with the controller, which WaterfallStartCoroutine sets before launching it, and it ends only
 * when loading turns false or the scope is cancelled.
 */
package ads.mediation.external

import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.ads.mediation.InterstitialController
import time.WallClock as Clock
import app.download.Logger2
import mediation.adapters.AdAdapter
import mediation.adapters.MaxMediationBridge

internal class WaterfallIterationLoop(
        private val delaySeconds: Int,
        private val waterfall: ExternalAdapter,) {
    suspend fun run(scope: CoroutineScope) {
        delay(timeMillis = delaySeconds * 1000L)
        while(scope.isActive) {
            if(!waterfall.loading) break
            waterfall.apply {
                if(ready) {
                    // startTime is kept in whole seconds and is set only on the first pass after a
                    // start, while ready is still true.
                    startTime = Clock.currentTimeMillis() / 1000
                }
                Logger2.debug("Debug:", "mediation log: max: customAdapter: starting placement load.")
                // The pre-increment puts the first load one past the index the start left behind:
                // if the ceil step left currentIndex at 1, the first placement loaded is index 2.
                val index = ++currentIndex
                placements?.let {
                    if (index >= it.size) {
                        finished = true
                        handleLoadFailure()
                    } else {
                        loadedRequests.isEmpty()
                        val floor = when(adFormat) {
                            1 -> config.interstitialConfig.floorMultiplier
                            2 -> config.bannerConfig.floorMultiplier
                            3 -> config.rewardedConfig.floorMultiplier
                            else -> -1.0
                        }
                        val currentCpm = MaxMediationBridge.parsePriceFromPlacement(it[index].placementId)
                        val floorWithCeil = cpmScale * floor
                        Logger2.debug(
                                "customAdapter: ",
                                "mediation log: max: customAdapter: historicCpm: " + "Checking floor: Floor value: ${floorWithCeil} current cpm: ${currentCpm}"
                        )
                        // A value of -1.0 in either cpmScale or floor turns this check off. For
                        // example, cpmScale 2.0 and floor 0.5 give a floor of 1.0, so a placement
                        // priced 0.8 ends the run with a failure.
                        if (cpmScale != -1.0 && floor != -1.0 && currentCpm < cpmScale * floor) {
                            finished = true
                            handleLoadFailure()
                        } else {
                            // check live request limit
                            val requestThreshold = when (adFormat) {
                                1 -> config.interstitialConfig.liveRequestLimit
                                2 -> config.bannerConfig.liveRequestLimit
                                3 -> config.rewardedConfig.liveRequestLimit
                                else -> 2
                            }
                            // When the pending count already meets the limit (default 2), the
                            // first pending request is tracked with its elapsed seconds and reason
                            // live_request_threshold, then destroyed, before the new load starts.
                            if (pendingRequests.size >= requestThreshold) {
                                val request = pendingRequests.firstOrNull()
                                if (request != null) {
                                    val requestId = loadedCount
                                    val requestStart = (request.second as AdAdapter).getLoadTime()
                                    recordRequestTracking(Clock.currentTimeMillis() / 1000 - requestStart,
                                            request.first?.placementId ?: "",
                                            "live_request_threshold",
                                            requestId)
                                    destroyRequest(request,
                                            false,
                                            "")
                                }
                            }
                            if (ready) {
                                // The status tells whether this pass follows a failed end
                                // (retry_iteration) or a fresh start (new_iteration). Clearing
                                // ready afterwards limits this start event to one per run.
                                loadStatus = if (finished) "retry_iteration" else "new_iteration"
                                if (InterstitialController.instance == null) InterstitialController.instance =
                                        InterstitialController(0)
                                val controller = InterstitialController.instance!!
                                controller.sendPSCustomAdapterTracking(getAdFormatName(),
                                        "request_external_start",
                                        null,
                                        "",
                                        loadStatus,
                                        loadedCount.toString())
                                ready = false
                            }
                            finished = false
                            loadAdForPlacement(it[currentIndex])
                        }
                    }
                }
                val delayTime = when (adFormat) {
                    1 -> config.interstitialConfig.iterationDelaySeconds
                    2 -> config.bannerConfig.iterationDelaySeconds
                    3 -> config.rewardedConfig.iterationDelaySeconds
                    else -> 5
                }
                delay(timeMillis = delayTime * 1000L)
            }
        }
    }
}
