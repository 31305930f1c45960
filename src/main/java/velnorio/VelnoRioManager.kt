/*
 * Each initialize call picks a comma-separated runtime config string from remote values and parses
 * the first matching entry into runtimeConfig. It then sends a crash-data get request through the
 * shared CrashDataDeleter and copies the session's phase state into its fields. Next it applies
 * revert, memory and advance rules using crash-day counts from the historical client. Finally it
 * logs an event, writes phase, previous phase and window back to SessionState, and enables the
 * feature. Each rule that changes the phase also calls deleteCrashDataFromServer. Because the get
 * request has already set requestInFlight, that delete is queued through pendingRetry until the
 * get reply arrives.
 */
package velnorio

import ads.mediation2.session
import ads.mediation2.MediationManager
import app.ads.MediationErrorHandler
import app.download.ConfigListener
import app.download.CoroutineLauncher
import app.download.Logger2
import app.download.SignedRequestAction
import app.historical.HistoricalRepository
import app.remoteconfig.SessionState
import app.remoteconfig.StackTraceFormatter
import errors.ErrorReporter
import sdk.AdSdk
import ads.mediation2.mediationManager
import eligibility.EligibilityLogger
import ads.mediation2.services

class VelnoRioManager() {
    /** Whether the feature has been enabled by [initialize]. */
    var featureEnabled = false

    /**
     * initialize fills this in place, and it keeps the RuntimeConfig defaults until an entry
     * parses.
     */
    var runtimeConfig = RuntimeConfig()
    /**
     * A copy of phaseLogicToRun. Here 1 runs the revert check, 2 runs the memory check, and -1 is
     * written after a reset or when the remote values are missing.
     */
    var window: Int = 0
    var phase: Int = 0
    var previousPhase: Int = 0
    var totalCrashDays: Int = 0
    var dauCount: Int = 0
    /**
     * Set only when a rule fires. A null value is logged as an empty string through orEmpty().
     */
    var transitionReason: String? = null
    var crashDataDeleter = CrashDataDeleter()

    /**
     * Built from the current field values, for example dauCount 5 and totalCrashDays 3 give "5@3".
     */
    fun getEligibilityKey(): String =
        "$dauCount@$totalCrashDays"

    fun getUserKey(): String {
        val cohortKey = if (AdSdk.instance().session.getWordCount() == 1) runtimeConfig.phase1Strength.toString() else ""
        val stepInfoKey = (AdSdk.instance().session.target as SessionState).phaseState.previousPhase.toString()
        return "${AdSdk.instance().session.getWordCount()}@$cohortKey@$stepInfoKey"
    }



    /**
     * Loads the runtime config and, when it parses, updates the crash phase state,
     * stores it back and enables the feature.
     */
     fun initialize() {
        Logger2.debug("Feature:", "VelnoRio: initialize")
        val velnoRioDebug1 = StackTraceFormatter.getString("admon_limited_ad_types_init_var1")
        val velnoRioDebug2 = StackTraceFormatter.getString("admon_limited_ad_types_init_var2")
        val velnoRioDebug3 = StackTraceFormatter.getString("admon_limited_ad_types_init_country_var1")
        val velnoRioDebug4 = StackTraceFormatter.getString("admon_limited_ad_types_init_country_var2")
        // All four values must be non-empty; otherwise the else branch resets the phase state to
        // 0, 0 and -1, and the feature stays disabled.
        if (velnoRioDebug1.isNotEmpty() && velnoRioDebug2.isNotEmpty() &&
            velnoRioDebug3.isNotEmpty() && velnoRioDebug4.isNotEmpty()) {
            // Any other setting gives "", which splits into a single entry with one value, fewer
            // than eight, so nothing parses and the mismatch event is logged.
            val runtimeData = when (ErrorReporter.getIntConfig("admon_limited_ad_types_init")) {
                1 -> "$velnoRioDebug3##$velnoRioDebug1" // Country var1 ## Default var1
                2 -> "$velnoRioDebug4##$velnoRioDebug2" // Country var2 ## Default var2
                else -> ""
            }
            val config = runtimeConfig
            Logger2.debug("Feature:", "VelnoRio: loadRuntime: runtimeData - $runtimeData")
            var isParsed = false
            try {
                // The first entry with enough values whose country list is empty or holds the user's country wins
                for (entry in runtimeData.split("##")) {
                    // Each entry holds eight values plus an optional ninth, an
                    // underscore-separated country list. Entries with ten or more values pass
                    // without any country check.
                    val values = entry.split(",")
                    if (values.size < 8) continue
                    if (values.size == 9) {
                        val countries = values[8].split("_")
                        val country = AdSdk.instance().userInfo().getCountry()
                        if (countries.isNotEmpty() && !countries.contains(country)) continue
                    }
                    // If any toInt call throws, the catch ends the whole loop, so later entries
                    // are not tried, and fields already assigned stay changed in runtimeConfig.
                    config.dauDayWindow = values[0].toInt()
                    // Not shifted, so the index is the phase being left: "2_3" means phase 0 needs
                    // 2 crash days and phase 1 needs 3.
                    config.crashDayDiff = values[1].split("_").map { it.toInt() }
                    config.bannerRefreshRate = values[2].toInt()
                    config.phase1Strength = values[3].toInt()
                    // The leading 0 makes the index equal the phase: "7_14" becomes [0, 7, 14], so
                    // phase 1 uses 7.
                    config.revertWindow = listOf(0) + values[4].split("_").map { it.toInt() }
                    config.phaseMemoryWindow = listOf(0) + values[5].split("_").map { it.toInt() }
                    config.runPhaseMemoryWindowLogic = values[6].toInt()
                    config.trackingConsideration = values[7].toInt()
                    Logger2.debug("Feature:", "VelnoRio: dauDayWindow ${config.dauDayWindow}")
                    Logger2.debug("Feature:", "VelnoRio: crashDayDiff ${config.crashDayDiff}")
                    Logger2.debug("Feature:", "VelnoRio: bannerRefreshRate ${config.bannerRefreshRate}")
                    Logger2.debug("Feature:", "VelnoRio: phase1Strength ${config.phase1Strength}")
                    Logger2.debug("Feature:", "VelnoRio: revertWindow ${config.revertWindow}")
                    Logger2.debug("Feature:", "VelnoRio: phaseMemoryWindow ${config.phaseMemoryWindow}")
                    Logger2.debug("Feature:", "VelnoRio: runPhaseMemoryWindowLogic ${config.runPhaseMemoryWindowLogic}")
                    Logger2.debug("Feature:", "VelnoRio: trackingConsideration ${config.trackingConsideration}")
                    isParsed = true
                    break
                }
            } catch (e: Exception) {
                Logger2.error("Feature:", "VelnoRio: Could not parse runtime", e)
            }
            EligibilityLogger.log("VelnoRioInit", runtimeData, runtimeConfig.toString(), isParsed)
            if (!isParsed) {
                // Word count followed by "@", plus the previous phase and "@" when phaseLogicToRun
                // is 2, for example "2@1@".
                val eligibilityKee = AdSdk.instance().session.getWordCount().toString() + "@" + if ((AdSdk.instance().session.target as SessionState).phaseState.phaseLogicToRun == 2) {
                    (AdSdk.instance().session.target as SessionState).phaseState.previousPhase.toString() + "@"
                } else ""
                MediationManager.logEvent(
                    "ad_crashes_bounce", "feature_eligibility",
                    "selective_de_init", "", "runtime_value_mismatch", "",
                    eligibilityKee
                )
            }
            if (isParsed) {
                Logger2.debug("Feature:", "VelnoRio: getCrashDataFromServer ${com.google.android.gms.measurement.internal.a_2.f()}_${(AdSdk.instance().session.target as SessionState).dayCounter}")
                val deleter = crashDataDeleter
                val userHash = AdSdk.instance().userInfo().getUserHash()
                val currentTime = com.google.android.gms.measurement.internal.a_2.f()
                val dayCounter = (AdSdk.instance().session.target as SessionState).dayCounter
                val token = AdSdk.instance().userInfo().getUserToken()
                Logger2.debug("Feature:", "VelnoRio: getCrashDataFromServer $userHash $token")
                // Without a hash, a token or a free request slot, the get request is skipped, but
                // the phase rules below still run.
                if (!userHash.isNullOrEmpty() && userHash != "null" && !token.isNullOrEmpty() && token != "null" &&
                    !deleter.requestInFlight) {
                    val baseUrl = if (ErrorReporter.isStaging()) {
                        "https://staging.service.example/admon/rest"
                    } else {
                        "https://prod.service.example/admon/rest"
                    }
                    val payload = linkedMapOf(
                        "" to currentTime.toString(),
                        "" to dayCounter.toString(),
                        "" to token,
                    )
                    Logger2.debug("Feature:", "VelnoRio: getCrashDataFromServer $baseUrl $payload $userHash")
                    // Setting this before launching makes the deleteCrashDataFromServer calls
                    // below wait through pendingRetry until this get reply arrives.
                    deleter.requestInFlight = true
                    // Mode 1 makes the callback use its get handling and pass the reply to
                    // updateCrashesData.
                    val listener: ConfigListener = ConfigDownloadCallback(deleter, 1)
                    CoroutineLauncher.launchIo(
                        SignedRequestAction(
                            baseUrl = baseUrl,
                            requestType = "firebaseCrashes",
                            action = "get",
                            body = payload,
                            userHash = userHash,
                            callback = listener,
                            null,
                        ),
                        MediationErrorHandler(22),
                    )
                }
                // The rules below work on these copies, and the session is written only after all
                // of them have run.
                window = (AdSdk.instance().session.target as SessionState).phaseState.phaseLogicToRun
                //Creating copy of Phase
                phase = AdSdk.instance().session.getWordCount()
                previousPhase = (AdSdk.instance().session.target as SessionState).phaseState.previousPhase
                // Internal builds may override the phase from a debug setting, and toInt throws if
                // that setting is not a number.
                if (AdSdk.instance().isInternalBuild()) {
                    val debugPhase = AdSdk.debugSettings().getValue("currentCrashPhase")
                    if (debugPhase.isNotEmpty()) {
                        phase = debugPhase.toInt()
                    }
                }
                totalCrashDays = (AdSdk.instance().services.historicalClient.impl?.getPuzzleClearsForLogic(runtimeConfig.dauDayWindow, "default_logic") ?: 0)
                val client = AdSdk.instance().services.historicalClient
                dauCount = if (!client.enabled) {
                    0
                } else {
                    val history = client.impl
                    history!!.getPuzzleClearsForLogic(runtimeConfig.dauDayWindow, "default_logic")
                }

                // Keeps the entry window, because the rules below may change window but the choice
                // of logging branch depends on its starting value.
                val initialWindow = window
                // A non-zero phase with no crash days inside revertWindow[phase] drops to phase 0.
                // For example, phase 2 with memory logic 1 sets previous phase 2 and window 2;
                // with memory logic 0 it sets previous phase 0 and window -1. A phase past the end
                // of the list makes the index throw out of initialize.
                if (window == 1) {
                    if (phase != 0) {
                        val totalCrashDaysForRevertWindow = (AdSdk.instance().services.historicalClient.impl?.getPuzzleClearsForLogic(runtimeConfig.revertWindow[phase], "revert_logic") ?: 0)
                        Logger2.debug("Feature:", "VelnoRio: total crash days for phase revert window $totalCrashDaysForRevertWindow")
                        if (totalCrashDaysForRevertWindow <= 0) {
                            if (runtimeConfig.runPhaseMemoryWindowLogic == 1) {
                                previousPhase = phase
                                window = 2
                                transitionReason = "reverted"
                            } else {
                                previousPhase = 0
                                window = -1
                                transitionReason = "reset"
                            }
                            phase = 0
                            crashDataDeleter.deleteCrashDataFromServer()
                        }
                    }
                } else if (window == 2) {
                    // With memory logic off, window 2 always resets everything to 0 and -1.
                    if (runtimeConfig.runPhaseMemoryWindowLogic == 0) {
                        phase = 0
                        previousPhase = 0
                        window = -1
                        transitionReason = "reset"
                    } else {
                        // In phase 0, checks whether the remembered phase saw crashes within its
                        // memory window. For example, previous phase 2 with phaseMemoryWindow [0,
                        // 5, 10] checks 10 days; 3 crash days restore phase 2 in window 1. The two
                        // ifs below cannot both fire, since the first needs a count of 0 and the
                        // second a count above 0.
                        if (phase == 0) {
                            transitionReason = "default_reverted"
                            val totalCrashDaysForWindow = (AdSdk.instance().services.historicalClient.impl?.getPuzzleClearsForLogic(runtimeConfig.phaseMemoryWindow[previousPhase], "phase_logic") ?: 0)
                            Logger2.debug("Feature:", "VelnoRio: total crash days for phase memory window $totalCrashDaysForWindow")
                            val crashClient = AdSdk.instance().services.historicalClient
                            val crashesLength = if (!crashClient.enabled) {
                                0
                            } else {
                                val history = crashClient.impl
                                history!!.crashes.size
                            }
                            // The remembered phase is dropped only when the stored crash history
                            // is longer than the window and no crash days fall inside it.
                            if (crashesLength > runtimeConfig.phaseMemoryWindow[previousPhase] && totalCrashDaysForWindow == 0) {
                                previousPhase = 0
                                window = -1
                                transitionReason = "reset"
                            }
                            if (totalCrashDaysForWindow > 0) {
                                phase = previousPhase
                                previousPhase = 0
                                window = 1
                                transitionReason = "phase_reverted_change"
                                crashDataDeleter.deleteCrashDataFromServer()
                            }
                        }
                    }
                    Logger2.debug("Feature:", "VelnoRio: current phase $phase")
                    Logger2.debug("Feature:", "VelnoRio: previous phase $previousPhase")
                    Logger2.debug("Feature:", "VelnoRio: current window $window")
                }

                // An entry window of 2 or a current phase of 4 skips the advance check, so a phase
                // restored above is not advanced in the same call.
                if (initialWindow == 2) {
                    Logger2.debug("Feature:", "VelnoRio: current phase $phase")
                    Logger2.debug("Feature:", "VelnoRio: previous phase $previousPhase")
                    Logger2.debug("Feature:", "VelnoRio: current window $window")
                } else if (phase == 4) {
                    Logger2.debug("Feature:", "VelnoRio: current phase $phase")
                    Logger2.debug("Feature:", "VelnoRio: previous phase $previousPhase")
                    Logger2.debug("Feature:", "VelnoRio: current window $window")
                } else {
                    Logger2.debug("Feature:", "VelnoRio: total crash days for default window $totalCrashDays")
                    // A phase with no threshold in the list maps to -1 and never advances. For
                    // example, with [2, 3], phase 1 and 4 crash days, the phase becomes 2 in
                    // window 1, and phase 2 then stops there because the list size 2 is not
                    // greater than 2.
                    val crashDayInterval: Int = if (runtimeConfig.crashDayDiff.size <= phase) -1 else runtimeConfig.crashDayDiff[phase]
                    // A phase reverted to 0 by the window-1 rule also reaches this check, so it
                    // can advance again in the same call.
                    if (crashDayInterval != -1 && totalCrashDays >= crashDayInterval) {
                        previousPhase = phase
                        phase = previousPhase + 1
                        window = 1
                        transitionReason = "phase_change"
                        crashDataDeleter.deleteCrashDataFromServer()
                    }
                    Logger2.debug("Feature:", "VelnoRio: current phase $phase")
                    Logger2.debug("Feature:", "VelnoRio: previous phase $previousPhase")
                    Logger2.debug("Feature:", "VelnoRio: current window $window")
                }

                // Same format as getUserKey, but built from the updated fields instead of the
                // session.
                val userKey = "$phase@${if (phase == 1) runtimeConfig.phase1Strength.toString() else ""}@$previousPhase"
                MediationManager.logEvent(
                    "ad_crashes_bounce", "flow_logic", "selective_de_init",
                    transitionReason.orEmpty(), "", "",
                    userKey
                )

                (AdSdk.instance().session.target as SessionState).phaseState.phaseLogicToRun = window
                (AdSdk.instance().session.target as SessionState).phaseState.currentPhase = phase
                (AdSdk.instance().session.target as SessionState).phaseState.previousPhase = previousPhase

                updateEligibility()
                // Reached only on the parsed path, so a failed or mismatched config leaves the
                // feature disabled and the session phase state untouched.
                featureEnabled = true
                Logger2.debug("Feature:", "VelnoRio: feature enabled")
            }

        } else {
            (AdSdk.instance().session.target as SessionState).phaseState.currentPhase = 0
            (AdSdk.instance().session.target as SessionState).phaseState.previousPhase = 0
            (AdSdk.instance().session.target as SessionState).phaseState.phaseLogicToRun = -1
        }
    }


    /**
     * Currently only writes a debug log line.
     */
    private fun updateEligibility() {
        Logger2.debug("Feature:", "VelnoRio: updateEligibility")
    }
}
