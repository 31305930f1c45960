/*
 * Starts a waterfall run on the shared controller unless one is already loading or there are no
 * placements. It clears old request tracking and bumps the per-format request id. It then marks
 * the run as loading and ready, derives cpmScale from the bridge and skips leading placements
 * priced above the ceil. Finally it launches WaterfallIterationLoop as loadJob and updates
 * requestLimit, which the next start uses as the loop's initial delay in seconds, so repeated
 * starts back off.
 */
package ads.mediation.external

import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min
import app.ads.mediation.InterstitialController
import app.mediation.MediationUserData
import mediation.adapters.MaxMediationBridge
import sdk.AdSdk
import app.download.CoroutineLauncher
import app.download.Logger2

internal class WaterfallStartCoroutine(
        private val waterfall: ExternalAdapter, private val restart: Boolean,) {
    suspend fun run(scope: CoroutineScope) {
        with(waterfall) {
            if (loading) {
                Logger2.debug(
                        "Debug:",
                        "mediation log: max: customAdapter: external: waterfall already running, returning.."
                )
                return
            }
            val waterfallPlacements = placements
            if (waterfallPlacements.isNullOrEmpty()) {
                Logger2.debug(
                        "Debug:",
                        "mediation log: max: customAdapter: external: config is empty, returning.."
                )
                return
            }

            // A failure while clearing is sent to the error reporter and does not stop the start.
            try {
                requestTracking.clear()
            } catch (e: Exception) {
                AdSdk.get()
                        .errorReporter()
                        .recordException(
                                Exception(
                                        "mediation log: max: customAdapter: external: clearPlacementDataForWaterFallIteration: error: $e"
                                )
                        )
            }

            if (InterstitialController.instance == null) InterstitialController.instance = InterstitialController(0)
            val requestIds = InterstitialController.instance!!.secondary as MediationUserData
            // The id for format 1, 2 or 3 is incremented in the shared MediationUserData.
            // loadedCount then takes this format's id, and the loop uses it as the request id in
            // its tracking.
            when (adFormat) {
                1 -> requestIds.itRequestId++
                2 -> requestIds.bnRequestId++
                3 -> requestIds.rvRequestId++
                else -> Logger2.debug(
                        "Debug:",
                        "mediation log: max: customAdapter: setExternalWFRequestIdForAdType: no match found for: $adFormat"
                )
            }
            loadedCount = requestIds.getRequestIdForAdType(adFormat)
            // loading must be true before the loop launches, because the loop breaks at once when
            // it is false. Setting ready makes the loop's first pass send the start tracking
            // event.
            loading = true
            Logger2.debug(
                    "Debug:",
                    "mediation log: max: customAdapter: external: scheduling new waterfall iteration for adType: ${getAdFormatName()}"
            )
            ready = true
            // The bridge singleton is created on first use with empty network names and stored in
            // INSTANCE, so later starts reuse it.
            val cpmProvider = MaxMediationBridge.INSTANCE
                    ?: MaxMediationBridge()
                            .apply {
                                bannerNetwork = ""
                                interstitialNetwork = ""
                                rewardedNetwork = ""
                                MaxMediationBridge.INSTANCE =
                                        this
                            }
            cpmScale = cpmProvider.getDelay(adFormat).toDouble()

            try {
                Logger2.debug("Debug:", "mediation log: max: customAdapter: historicCpm: Applying ceil.")
                if (cpmScale != -1.0) {
                    val ceil = when (adFormat) {
                        1 -> config.interstitialConfig.ceilMultiplier
                        2 -> config.bannerConfig.ceilMultiplier
                        3 -> config.rewardedConfig.ceilMultiplier
                        else -> -1.0
                    }
                    if (ceil != -1.0) {
                        placements?.let {
                            // skip the leading placements whose cpm lies above the ceil
                            for (index in 0 until it.size) {
                                val placementCpm = MaxMediationBridge.parsePriceFromPlacement(it[index].placementId)
                                if (!(placementCpm > cpmScale * ceil)) {
                                    break
                                }
                                currentIndex = index
                            }
                        }
                        Logger2.debug(
                                "customAdapter: ",
                                "mediation log: max: customAdapter: historicCpm: start point for waterfall after ceil application is: " +
                                        (currentIndex + 1) + " Ceil Value: " + cpmScale * ceil
                        )
                    }
                }
            } catch (e: Exception) {
                AdSdk.get()
                        .errorReporter()
                        .recordException(
                                Exception(
                                        "mediation log: max: customAdapter: external: incrementValidWFForCeil: error: $e"
                                )
                        )
            }
            startIndex = currentIndex
            val delaySeconds = requestLimit
            // requestLimit is read before it is updated, and the previous loop is cancelled before
            // loadJob is replaced.
            loadJob?.cancel(null)
            loadJob = CoroutineLauncher.launch({ WaterfallIterationLoop(delaySeconds, waterfall).run(this) }) { }
            // A restart resets the limit to 1. Otherwise 0 becomes 1 and any other value doubles
            // up to 64, giving initial delays of 1, 2, 4 and so on up to 64 seconds over repeated
            // non-restart starts.
            val defaultLimit = if (restart) {
                1
            } else if (requestLimit == 0) 1 else min(requestLimit * 2, 64)
            requestLimit = defaultLimit
        }
    }
}
