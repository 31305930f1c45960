/*
 * Decides whether the after-reward popup may be offered, using a config of defaults that a remote
 * colon-separated string can override. initialize picks one of two remote strings by a remote int
 * and parses 18 fields into config. It logs the outcome and, on success, resets the daily popup
 * counters when the session is capped, then recomputes eligibility. canShowNow and
 * handleDismissAction share the pending flags and the remote store's popup counters: an armed
 * showing lets a later "w2e_trigger" dismiss count once toward the daily limit. The eligibility
 * flags are only ever set to true here, never reset.
 */
package feature.rvafterreward

import ads.mediation2.AdmonMediation
import ads.mediation2.session
import app.download.Logger2
import app.download.AdInitializer
import app.remoteconfig.SessionState
import app.remoteconfig.StackTraceFormatter
import ads.mediation2.services
import app.utils.AppHelpers
import sdk.AdSdk
import errors.ErrorReporter
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import eligibility.EligibilityLogger

class RvAfterRewardFeature {

    /**
     * Defaults in effect until initialize parses a remote string; fields not set here keep
     * whatever AdsConfig starts with.
     */
    val config = AdsConfig().apply {
        mpEligibleDiff = 30
        mpPayerFlag = listOf(0, 1)
        engagementDays = 14
        w2eEligibility = 0.5
        bonusRewardMultipliers = listOf(1.5, 2.0, 3.0)
        bonusNeedleSpeed = 0.3
        wabPayerFlag = listOf(0, 1)
        delayEnablePayerFlag = listOf(0, 1)
    }
    var mpEligible = false
    var wabEligible = false
    var w2eEligible = false
    var showPending = false
    var dismissPending = false

    /**
     * Returns early, leaving mpEligible unchanged, unless version and payer checks pass and the
     * watch ratio is low. With w2eEligibility 0.5 and 10 active days, 4 impressions give 0.4
     * (eligible) while 5 give 0.5 (not eligible).
     */
    suspend fun checkMpEligibility() {
        with(config) {
            if (!AppHelpers.hasMinAdVersion(mpEligibleDiff)) return
            if (!AppHelpers.isPayerFlagSet(ArrayList(mpPayerFlag))) return

            val today = AdInitializer.midnightDaysAgo(1L)
            // The window runs from midnightDaysAgo(engagementDays) to midnightDaysAgo(1), whatever
            // the local name says.
            val sevenDaysBefore = AdInitializer.midnightDaysAgo(engagementDays.toLong())
            val daus = AdmonMediation.getInstance().sessionData.dbHelper.countDauDays(sevenDaysBefore, today)
            val currentAds = AdmonMediation.getInstance().sessionData.dbHelper.getImpsCountByType(3, -1, sevenDaysBefore, today)
            // Without any active day the user counts as eligible
            if (daus > 0 && currentAds.toDouble() / daus >= w2eEligibility) return
            mpEligible = true
        }
    }

    fun isEnabled(): Boolean {
        return mpEligible || wabEligible
    }

    suspend fun updateEligibility() {
        Logger2.debug("Feature:", "RVAfterReward: updateEligibility")
        checkMpEligibility()
        // Both the version gap and the payer flag list must match before wabEligible is set.
        if (AppHelpers.hasMinAdVersion(config.wabEligibleDiff) && AppHelpers.isPayerFlagSet(ArrayList(config.wabPayerFlag))) {
            wabEligible = true
        }
        if (isEnabled()) {
            Logger2.debug("Feature:", "RVAfterReward: feature enabled")
        }
    }

    suspend fun initialize() {
        Logger2.debug("Feature:", "RVAfterReward: initialize")
        var jsonString: String? = StackTraceFormatter.getRemoteString("aw2e_multi_bonus_var1")
        var jsonString2: String? = StackTraceFormatter.getRemoteString("aw2e_multi_bonus_var2")
        // If either is null, empty or "null", skip initialization
        if (jsonString == null || jsonString.isEmpty() || jsonString == "null" ||
            jsonString2 == null || jsonString2.isEmpty() || jsonString2 == "null") {
            return
        }
        // Check admon_w2e_multi_bonus value
        when (ErrorReporter.getRemoteInt("admon_w2e_multi_bonus")) {
            1 -> jsonString2 = jsonString
            2 -> { // Keep the var2 value
            }
            else -> {
                jsonString = ""
                jsonString2 = jsonString
            }
        }
        val success = if (jsonString2.isEmpty()) false else {
            try {
                val parts = jsonString2.split(":")
                // Fewer than 18 fields fails without touching config, while extra fields are
                // ignored. If a field fails to parse, the fields already assigned before it keep
                // their new values.
                if (parts.size < 18) false else {
                    with(config) {
                        mpEligibleDiff = parts[0].toInt()
                        // Payer flag lists are underscore-separated integers, e.g. "0_1" gives [0,
                        // 1], and multipliers are caret-separated, e.g. "1.5^2^3".
                        mpPayerFlag = parts[1].split("_").map { it.toInt() }
                        engagementDays = parts[2].toInt()
                        w2eEligibility = parts[3].toDouble()

                        bonusRewardMultipliers = parts[4].split("^").map { it.toDouble() }
                        bonusNeedleSpeed = parts[5].toDouble()
                        dailyPopupGrantLimit = parts[6].toInt()
                        uiMeterSwitch = parts[7].toInt()
                        uiWatchButtonSwitch = parts[8].toInt()
                        popupGapPuzzle = parts[9].toInt()
                        wabEligibleDiff = parts[10].toInt()
                        wabPayerFlag = parts[11].split("_").map { it.toInt() }
                        crossDelay = parts[12].toInt()
                        onlyButtonClose = parts[13].toInt()
                        minDiffCrossDelay = parts[14].toInt()
                        delayEnablePayerFlag = parts[15].split("_").map { it.toInt() }
                        coinGrantAnimation = parts[16].toInt()
                        w2eButtonPulsation = parts[17].toInt()

                        Logger2.debug("Feature:", "RVAfterReward: Runtime: mpEligibleDiff $mpEligibleDiff")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: mpPayerFlag $mpPayerFlag")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: engagementDays $engagementDays")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: w2eEligibility $w2eEligibility")

                        Logger2.debug("Feature:", "RVAfterReward: Runtime: bonusRewardMultipliers $bonusRewardMultipliers")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: bonusNeedleSpeed $bonusNeedleSpeed")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: dailyPopupGrantLimit $dailyPopupGrantLimit")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: uiMeterSwitch $uiMeterSwitch")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: uiWatchButtonSwitch $uiWatchButtonSwitch")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: popupGapPuzzle $popupGapPuzzle")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: wabEligibleDiff $wabEligibleDiff")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: wabPayerFlag $wabPayerFlag")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: crossDelay $crossDelay")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: onlyButtonClose $onlyButtonClose")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: minDiffCrossDelay $minDiffCrossDelay")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: delayEnablePayerFlag $delayEnablePayerFlag")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: coinGrantAnimation $coinGrantAnimation")
                        Logger2.debug("Feature:", "RVAfterReward: Runtime: w2eButtonPulsation $w2eButtonPulsation")
                    }
                    true
                }
            } catch (e: Exception) {
                Logger2.errorWithException("Feature:", "RVAfterReward: Exception while reading the runtimes", e)
                false
            }
        }
        // Logged on success and failure alike, with config as it stands after any partial update.
        EligibilityLogger.log("RVAfterReward", jsonString2, config.toString(), success)
        if (!success) return

        Logger2.debug("Feature:", "RVAfterReward: updateSessionValues")
        // Resets the daily grant count and the puzzle gap only when the session state reports
        // capped.
        if ((AdSdk.getInstance().session.target as SessionState).isCapped) {
            AdSdk.getInstance().services.remoteStore.config.popupSettings.numW2eDoneFromPopupForDay = 0
            AdSdk.getInstance().services.remoteStore.config.popupSettings.popupShownPuzzleGap = 0
        }
        // Runs after parsing so the eligibility checks use the remote thresholds rather than the
        // defaults.
        updateEligibility()
        if(isEnabled()){
            // w2eEligible needs the feature enabled plus its own version gap and payer flags.
            if (AppHelpers.hasMinAdVersion(config.minDiffCrossDelay) && AppHelpers.isPayerFlagSet(ArrayList(config.delayEnablePayerFlag))) {
                w2eEligible = true
            }
        }

    }

    /**
     * Clears both pending flags on every call, so only the mp path arms them.
     */
    fun canShowNow(): Boolean {
        showPending = false
        dismissPending = false
        if (mpEligible) {
            // Passes only when the gap is 0 or below and fewer than dailyPopupGrantLimit grants
            // were made today; with a limit of 3 and 3 done, it falls through to wabEligible.
            if (AdSdk.getInstance().services.remoteStore.config.popupSettings.popupShownPuzzleGap <= 0 &&
                AdSdk.getInstance().services.remoteStore.config.popupSettings.numW2eDoneFromPopupForDay < config.dailyPopupGrantLimit) {
                // With popupGapPuzzle 2, the gap becomes 3, and nothing here decrements it before
                // the next check.
                AdSdk.getInstance().services.remoteStore.config.popupSettings.popupShownPuzzleGap = config.popupGapPuzzle + 1
                showPending = true
                dismissPending = true
                return true
            }
        }
        // The wab path returns true without arming dismissPending, so a "w2e_trigger" after it is
        // not counted.
        return wabEligible
    }

    fun handleDismissAction(content: JsonObject) {
        // A missing key yields "" and a JSON null yields null, and both end in the warning branch.
        val action = if ("dismissAction" in content) content["dismissAction"]?.jsonPrimitive?.contentOrNull else ""
        if (action == "w2e_trigger") {
            // dismissPending limits the increment to one per showing armed by canShowNow.
            if (dismissPending) {
                dismissPending = false
                AdSdk.getInstance().services.remoteStore.config.popupSettings.numW2eDoneFromPopupForDay++
            }
        } else if (action == "close") {
        } else {
            Logger2.warn("Feature:", "Invalid key passed for dismiss action in rv after reward")
        }
    }


}
