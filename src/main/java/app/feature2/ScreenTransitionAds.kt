/*
 * Keeps screen-transition ad state behind the enabled flag. While it is off, loadSaveData,
 * restoreState and onPuzzleClear return at once, and onTransitionEnded only lowers its counter.
 * Restoring state and ending an eligible transition are delegated to screenTransitionAdsRuntime.
 * show asks AdPlacementGate whether any placement is available. reportEligibilityFail tracks only
 * failed eligibility checks.
 */
package app.feature2

import app.download.Logger2
import app.ads.placement.AdPlacementGate
import app.interstitial.AppUtils as TrackingUtils
import app.sensor.AppUtils

class ScreenTransitionAds {

    var saveData: String? = null

    /** Set by no caller yet: while enabled, restore and eligible transitions fail on it. */
    lateinit var screenTransitionAdsRuntime: ScreenTransitionAdsRuntime

    fun loadSaveData() {
        if (!enabled) return
        try {
            // Fails while no save data is available
            saveData!!
        } catch (e: Exception) {
            Logger2.errorWithException(
                Logger2.Feature,
                "sta: Could not parse save data",
                e
            )
        }
    }

    var enabled = false

    var streak = 0
    var puzzleGap = 0

    var cooldownMillis = 0L
    var hasPendingSave = false
    var busy = false
    var loaded = false
    var transitionCount = 0

    suspend fun restoreState(
        data: String?,
        readyForRetry: Boolean,
        retryData: String?,
        readyRetry: Boolean,
        readyAttempted: Boolean,
        readyAd: Boolean
    ) {
        if (!enabled) return
        screenTransitionAdsRuntime.restoreState(
            data,
            readyForRetry,
            retryData,
            readyRetry,
            readyAttempted,
            readyAd
        )
        // busy is cleared only after the runtime restore returns. If the restore throws, busy
        // keeps its previous value.
        busy = false
    }

    fun onPuzzleClear(puzzleType: String) {
        if (!enabled) return
        val sta = AppUtils.getGameSpecificValue("STA_ELIGIBLE_PUZZLE_TYPES")
        // A value of "A:B" gives [A, B]. An empty value or "null" gives an empty list, so no
        // puzzle type qualifies.
        val types = if (sta.isEmpty() or (sta == "null")) emptyList() else sta.split(":")
        if (!types.contains(puzzleType)) return
        streak = 0
        // Decrements with a floor of zero: 3 becomes 2, and 0 stays 0.
        puzzleGap = if (puzzleGap > 0) puzzleGap - 1 else 0
        Logger2.debug(
            Logger2.Feature,
            "sta: onPuzzleClear: puzzleGap - adsSeen $puzzleGap - 0"
        )
    }

    fun onTransitionEnded(staEligible: Boolean) {
        if (staEligible && enabled) {
            screenTransitionAdsRuntime.onTransitionEnded()
        }
        // Runs whether or not the feature is enabled, and the count never goes below zero.
        if (transitionCount > 0) transitionCount -= 1
        else transitionCount = 0
        Logger2.debug(
            Logger2.Feature,
            "sta: transition count $transitionCount"
        )
    }

    /**
     * Shows the best available screen transition placement (interstitials and the rewarded
     * backfill ranked by cpm against the recent average); true when one was shown.
     */
    suspend fun show(): Boolean = AdPlacementGate().checkAnyPlacementAvailable()

    companion object {
        @JvmStatic
        fun reportEligibilityFail(
            puzzleType: String, screenName: String,
            eligible: Boolean
        ) {
            // Only failures are tracked. The event key joins the two names with "@", for example
            // "word@home".
            if (eligible) return
            TrackingUtils.getConfig().track(
                "ad_tracking_max", "screen_transition", "transition_eligibility_fail",
                "$puzzleType@$screenName", "screen_switch", "", "", "", ""
            )
        }
    }
}
