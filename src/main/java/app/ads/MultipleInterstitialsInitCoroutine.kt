/*
 * Runs one attempt to initialise an interstitial ad unit for a MaxMultipleInterstitials manager,
 * gated on free memory. When the manager still has slots and memory clears the configured
 * threshold, it creates the ad unit, writes a revenue estimate and initialised count into the
 * shared ref, logs success and consumes a slot. Otherwise it logs failure and asks the manager to
 * schedule another attempt. The ref belongs to the caller, so its value carries over between runs.
 */
package app.ads

import ad.model.AdUnitIt as MaxAdUnitData
import ads.itcaching.ITCachingFeature
import ads.mediation2.MediationManager
import app.download.Logger2
import interstitial.MaxMultipleInterstitials
import mediation.max3.MaxController
import u3.availableMemoryMb

class MultipleInterstitialsInitCoroutine(
    private val manager: MaxMultipleInterstitials,
    private val timestamp: Long,
    private val adInfo: MaxAdUnitData,
    private val adUnitIdRef: kotlin.jvm.internal.Ref.ObjectRef<String>
) : suspend () -> Unit {
    override suspend fun invoke() {
        // No slots left means nothing to do, and neither outcome is tracked.
        if (manager.maxInterstitialAdUnits <= 0) return
        // With a threshold of 200, 350 MB free proceeds, while 200 or 150 MB free take the failure
        // branch, because the test is strictly greater.
        val availableMemory = availableMemoryMb()
        val memoryThreshold = (manager.controller as MaxController)
            .configHolder
            .b_3
            .config.minMemoryAvailable
        // Tracking state reads "attempts@timestamp@memory"; for example, 2 attempts at timestamp
        // 5000 with 300 MB free gives "2@5000@300".
        val backoffInfo = "${manager.initAttempts}@$timestamp@$availableMemory"
        val initializeAdUnitAnalyticsInfo = "${adInfo.adUnitId}@${adInfo.name}"
        Logger2.debug(
            messageCategory = "Mediation: Max:",
            message = "MaxMultipleInterstitials: init logic: " +
                    "availableMemory: $availableMemory memoryThreshold: $memoryThreshold"
        )
        // A threshold of -1 disables the memory check.
        if (memoryThreshold == -1 || availableMemory > memoryThreshold) {
            Logger2.debug(
                messageCategory = "Mediation: Max:",
                message = "MaxMultipleInterstitials: init logic"
            )
            manager.initialiseAdUnit(
                interstitialName = adInfo.name,
                interstitialAdUnitId = adInfo.adUnitId,
                createAdObj = true
            )
            // Overwrites the shared ref with "estimate@count", counted after this unit was
            // initialised; the failure branch logs whatever value the ref already held.
            adUnitIdRef.element = "${(manager.controller as MaxController)
                .configHolder
                .b_3
                .getInterstitialRevenueEstimate()}@${manager.countInitializedAdUnits()}"
            MediationManager.logMaxTracking(
                eventType = "multiple_interstitials",
                placementType = "ad_unit_init",
                action = adUnitIdRef.element,
                subAction = "success",
                state = backoffInfo,
                selectAction = initializeAdUnitAnalyticsInfo
            )
            // Consumes one slot and resets the attempt counter, so later tracking states count
            // from zero.
            manager.maxInterstitialAdUnits--
            manager.initAttempts = 0
        } else {
            MediationManager.logMaxTracking(
                eventType = "multiple_interstitials",
                placementType = "ad_unit_init",
                action = adUnitIdRef.element,
                subAction = "failed",
                state = backoffInfo,
                selectAction = initializeAdUnitAnalyticsInfo
            )
            // Slots and attempts stay unchanged; the next attempt depends on the manager's
            // scheduler.
            manager.scheduleInitializer()
        }
    }
}
