/*
 * Works out how many extra rewarded-video caps and how much extra reward a paying user gets, and
 * reports that choice through mediation tracking. initialize must run first: it picks a
 * colon-separated runtime from remote config by experiment group, checks eligibility from calendar
 * day and payer status, and then either computes caps at once through sendDataToApplication or
 * sends a signed payerScore request whose response goes to ConfigFetchCallback. When the runtime
 * can't be loaded or the user is not eligible, requestPayerScore sends the request with the
 * secondary sync id instead. The methods share the runtime tables, the cap results held in fields,
 * and the payerPrediction object on the shared mediation state.
 */
package app.payers

import ads.mediation2.MediationManager
import ads.mediation2.mediationManager
import ads.mediation2.session
import ads.mediation2.listener
import ads.mediation2.stateHolder
import app.ads.MediationErrorHandler
import app.common.AdUnitPayload
import errors.ErrorReporter
import sdk.AdSdk
import app.download.CoroutineLauncher
import app.download.Logger2
import app.download.SignedRequestAction
import app.remoteconfig.MediationState
import app.remoteconfig.SessionState
import app.remoteconfig.StackTraceFormatter
import eligibility.EligibilityLogger
import kotlin.random.Random
import kotlin.random.nextInt

class RVCoolDownPayers {
    /**
     * Holds the tables that sendDataToApplication indexes by purchase bucket; the init block fills
     * them with defaults and initialize replaces them from remote config.
     */
    val runtime: CoolDownRuntime = CoolDownRuntime()
    /**
     * Only initialize sets this, and only ever to true; sendDataToApplication does nothing while
     * it is false.
     */
    var featureEnabled = false
    /**
     * These three hold the result of the last sendDataToApplication run and go into the payload
     * and the debug log.
     */
    var incrementCapsUsed = 0
    var additionalCapsUsed = 0
    var additionalRewardUsed = 0
    var dataSent = false

    /**
     * Defaults used until a remote runtime loads. Entry i of each seven-entry table belongs to the
     * purchase bucket that starts at purchaseDiffDays[i], so the tables must stay the same length
     * and in the same order.
     */
    init {
        runtime.minDaysFromInstall = 7
        runtime.additionalCapSwitch = 1
        runtime.purchaseDiffDays = arrayListOf(0, 7, 14, 30, 45, 60, 120)
        runtime.baseRVCaps = arrayListOf(0, 0, 2, 2, 2, 2, 2)
        runtime.dSRVCaps = arrayListOf(1, 2, 3, 4, 5, 6, 7)
        runtime.dSModelThreshold = arrayListOf(0.9, 0.8, 0.7, 0.6, 0.5, 0.4, 0.3)
        runtime.additionalCapsCount = arrayListOf(0, 0, 2, 2, 2, 2, 2)
        runtime.additionalCapsReward = arrayListOf(5, 5, 10, 10, 10, 10, 10)
        runtime.failureSamplingRate = 0.1
    }

    companion object {
        // Tracks a payer RV cooldown event with the calendar day and days since purchase
        @JvmStatic
        fun sendEvent(state: String) {
            val mediation = AdSdk.getInstance().mediationManager
            // Packs the context as "calendarDay@daysSinceLastPurchase"; the remaining tracking
            // fields are sent empty.
            val additionalInfo =
                "${AdSdk.getInstance().session.getCalendarDay()}@${(AdSdk.getInstance().session.target as SessionState).daysSinceLastPurchase}"
            MediationManager.logMaxTracking(
                "admon_payer_RV_cooldown",
                state,
                additionalInfo,
                "",
                "",
                "",
            )
        }
    }

    /**
     * Loads and parses the runtime, decides eligibility, and picks the path that fills the payer
     * score: an immediate cap computation, a payerScore request, or the fallback
     * requestPayerScore.
     */
    suspend fun initialize() {
        Logger2.debug("Feature:", "RVCoolDownPayers: initialize")
        val runtimeDataVar1 = StackTraceFormatter.getString("admon_payer_rv_cooldown_var1")
        val runtimeDataVar2 = StackTraceFormatter.getString("admon_payer_rv_cooldown_var2")

        // Remote config may return the literal text "null" instead of an empty value, so both
        // forms count as missing.
        if (runtimeDataVar1.isNullOrEmpty() || runtimeDataVar1 == "null" ||
            runtimeDataVar2.isNullOrEmpty() || runtimeDataVar2 == "null"
        ) {
            requestPayerScore()
            return
        }

        // The experiment group decides which runtime variant is used
        val group = ErrorReporter.getExperimentGroup("admon_payer_rv_cooldown")
        // Any group other than 1 or 2 gives "", which splits into one empty field; that is fewer
        // than 10 params, so the runtime is not loaded and the method falls back to
        // requestPayerScore.
        val runtimeData: String = when (group) {
            1 -> runtimeDataVar1
            2 -> runtimeDataVar2
            else -> ""
        }

        Logger2.debug("Feature:", "RVCoolDownPayers: loadRuntime: runtimeData - ${runtimeData}")
        var runtimeLoaded = false

        try {
            // Expects ten colon-separated fields, with the list fields underscore-separated, for
            // example
            // "7:1:1:0_7_14_30_45_60_120:0_0_2_2_2_2_2:1_2_3_4_5_6_7:0.9_0.8_0.7_0.6_0.5_0.4_0.3:0_0_2_2_2_2_2:5_5_10_10_10_10_10:0.1".
            // Fields past the tenth are ignored.
            val params = runtimeData.split(":")
            if (params.size >= 10) {
                runtime.minDaysFromInstall = params[0].toInt()
                runtime.dSModelSwitch = params[1].toInt()
                runtime.additionalCapSwitch = params[2].toInt()
                runtime.purchaseDiffDays =
                    params[3].split("_").map { it.toInt() }
                runtime.baseRVCaps = params[4].split("_").map { it.toInt() }
                runtime.dSRVCaps = params[5].split("_").map { it.toInt() }
                runtime.dSModelThreshold = params[6].split("_").map { it.toDouble() }
                runtime.additionalCapsCount =
                    params[7].split("_").map { it.toInt() }
                runtime.additionalCapsReward =
                    params[8].split("_").map { it.toInt() }
                runtime.failureSamplingRate = params[9].toDouble()

                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: minDaysFromInstall: ${runtime.minDaysFromInstall}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: dSModelSwitch: ${runtime.dSModelSwitch}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: additionalCapSwitch: ${runtime.additionalCapSwitch}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: purchaseDiffDays: ${runtime.purchaseDiffDays}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: baseRVCaps: ${runtime.baseRVCaps}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: dSRVCaps: ${runtime.dSRVCaps}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: dSModelThreshold: ${runtime.dSModelThreshold}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: additionalCapsCount: ${runtime.additionalCapsCount}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: additionalCapsReward: ${runtime.additionalCapsReward}")
                Logger2.debug("Feature:", "RVCoolDownPayers: Runtime: failureSamplingRate: ${runtime.failureSamplingRate}")

                runtimeLoaded = true
            }
        } catch (ex: Exception) {
            Logger2.errorWithException(
                "Feature:",
                "RVCoolDown: Error in loading runtimes",
                ex
            )
        }

        // Records the raw string, the parsed runtime and whether loading worked, so the
        // eligibility log also covers parse failures.
        EligibilityLogger.log(
            "RVPayerCoolDown",
            runtimeData,
            runtime.toString(),
            runtimeLoaded
        )

        if (!runtimeLoaded) {
            requestPayerScore()
            return
        }

        Logger2.debug("Feature:", "RVCoolDownPayers: updateEligibility")

        val statusPartsFailedIds = StringBuilder()
        val statusPartsFailedValues = StringBuilder()
        val minDaysFromInstall = runtime.minDaysFromInstall

        var enabledFlag = true
        // Each failed check adds its name and its value, each followed by "@", so the two strings
        // line up position by position in the eligibility log.
        if (AdSdk.getInstance().session.getCalendarDay() < minDaysFromInstall) {
            statusPartsFailedIds.append("calendar_day@")
            statusPartsFailedValues.append("${AdSdk.getInstance().session.getCalendarDay()}@")
            enabledFlag = false
        }

        if (!AdSdk.getInstance().session.isPayer()) {
            statusPartsFailedIds.append("payer_flag@")
            statusPartsFailedValues.append("${AdSdk.getInstance().session.isPayer()}@")
            enabledFlag = false
        }

        EligibilityLogger.log(
            "RVPayerCoolDown",
            statusPartsFailedIds.toString(),
            statusPartsFailedValues.toString(),
            enabledFlag
        )

        if (enabledFlag) {
            featureEnabled = true
            Logger2.debug("Feature:", "RVCoolDownPayers: feature enabled")
        }

        // Because featureEnabled is never reset here, a later call still takes this branch after
        // one successful eligibility check.
        if (featureEnabled) {
            val payerPredictionScores =
                (AdSdk.getInstance().mediationManager.stateHolder.state as MediationState).payerPrediction
            // A score of exactly 0.0 means no score yet and is turned into the -1 sentinel.
            // sendDataToApplication reads -1 as unknown and falls back to base caps.
            if (payerPredictionScores.firstPayerPrediction == 0.00) {
                payerPredictionScores.firstPayerPrediction = -1.00
            }

            if (payerPredictionScores.currentPayerPrediction == 0.00) {
                payerPredictionScores.currentPayerPrediction = -1.00
            }

            val staging = ErrorReporter.isStaging()
            // Outside staging, a purchase within the last 3 days clears the current score to -1,
            // so caps are computed right away from the base table and no request is sent.
            if (!staging && (AdSdk.getInstance().session.target as SessionState).daysSinceLastPurchase <= 3) {
                payerPredictionScores.currentPayerPrediction = -1.00
                sendDataToApplication()
            } else if (runtime.dSModelSwitch == 0) {
                sendDataToApplication()
            } else {
                val userHashParams = AdSdk.getInstance().getAdmonConfig().getUserHashParams()
                val gid = com.google.android.gms.measurement.internal.a_2.f()
                val cli = (AdSdk.getInstance().session.target as SessionState).cli
                val syncId = AdSdk.getInstance().getAdmonConfig().getSyncId()
                // Runs the signed payerScore GET on the IO launcher and passes the result to
                // ConfigFetchCallback with argument 0. Errors go to MediationErrorHandler with
                // code 22.
                CoroutineLauncher.launchIo(
                    SignedRequestAction(
                        if (ErrorReporter.isStaging()) {
                            "https://staging.gameapi.example/admon/rest"
                        } else {
                            "https://prod.gameapi.example/admon/rest"
                        },
                        "payerScore",
                        "get",
                        linkedMapOf(
                            "gid" to gid.toString(),
                            "env" to if (ErrorReporter.isStaging()) "staging" else "prod",
                            "cli" to cli.toString(),
                            "syncId" to syncId.toString(),
                        ),
                        userHashParams,
                        ConfigFetchCallback(this@RVCoolDownPayers, 0),
                        null,
                    ),
                    MediationErrorHandler(22)
                )
            }

            // check if we need to enable tracking
            val tracking = runtime.failureSamplingRate
            Logger2.debug(
                "Feature:",
                "RVCoolDownPayers: updateEligibilityForTracking: flag - ${payerPredictionScores.coolDownPayersTrackingFlag}"
            )
            // The tracking flag is drawn again only when it was never set (-1) or the remote
            // fraction changed; otherwise the stored flag stays fixed across launches for as long
            // as the shared state lasts.
            if (payerPredictionScores.coolDownPayersTrackingFlag == -1 || tracking != payerPredictionScores.coolDownPayersTrackingFraction) {
                payerPredictionScores.coolDownPayersTrackingFraction = tracking
                // Draws a whole number from 0 to 100 inclusive and scales it to 0.00–1.00. With
                // tracking 0.1, the 11 values 0.00 through 0.10 pass, so about 11 of 101 draws set
                // the flag.
                val probability = Random.nextInt(0..100).toDouble() / 100
                // A fraction of 0 or less always gives 0, even though a draw of 0.00 would pass
                // the comparison on its own.
                val flag = tracking > 0 && probability <= tracking
                Logger2.debug(
                    "Feature:",
                    "RVCoolDownPayers: updateEligibilityForTracking: updated flag - ${flag}"
                )
                payerPredictionScores.coolDownPayersTrackingFlag = if (flag) 1 else 0
            }
        } else {
            requestPayerScore()
        }
    }

    /**
     * Fallback path for payers when the feature is not enabled. It needs a usable sync id, and it
     * skips the request for purchases within the last 3 days.
     */
    fun requestPayerScore() {
        if (AdSdk.getInstance().session.isPayer()) {
            val syncId = AdSdk.getInstance().getAdmonConfig().getSyncId()
            // Remote config may return the literal text "null" here too, so that counts as
            // missing.
            if (syncId.isNullOrEmpty() || syncId == "null") {
                return
            }

            // Unlike initialize, there is no staging check here: a recent purchase only sends a
            // "-1" event and makes no request.
            if ((AdSdk.getInstance().session.target as SessionState).daysSinceLastPurchase <= 3) {
                sendEvent("-1")
                return
            }

            val userHashParams = AdSdk.getInstance().getAdmonConfig().getUserHashParams()
            val gid = com.google.android.gms.measurement.internal.a_2.f()
            val cli = (AdSdk.getInstance().session.target as SessionState).cli
            // This path sends the secondary sync id as the "syncId" parameter and passes 1 to
            // ConfigFetchCallback to tell its response apart from the one sent from initialize.
            val secondarySyncId = AdSdk.getInstance().getAdmonConfig().getSecondarySyncId()
            CoroutineLauncher.launchIo(
                SignedRequestAction(
                    if (ErrorReporter.isStaging()) {
                        "https://staging.gameapi.example/admon/rest"
                    } else {
                        "https://prod.gameapi.example/admon/rest"
                    },
                    "payerScore",
                    "get",
                    linkedMapOf(
                        "gid" to gid.toString(),
                        "env" to if (ErrorReporter.isStaging()) "staging" else "prod",
                        "cli" to cli.toString(),
                        "syncId" to secondarySyncId,
                    ),
                    userHashParams,
                    ConfigFetchCallback(this, 1),
                    null,
                ),
                MediationErrorHandler(22)
            )
        }
    }

    fun sendDataToApplication() {
        // Runs only when the feature is enabled and dataSent is false. It turns the current score
        // and days since purchase into cap values, then logs them and builds a payload.
        if (featureEnabled && !dataSent) {
            val payerPredictionScores =
                (AdSdk.getInstance().mediationManager.stateHolder.state as MediationState).payerPrediction
            val lastScore = payerPredictionScores.currentPayerPrediction
            // The first real score seen is kept as firstPayerPrediction, so tracking can report it
            // next to the latest one.
            if (payerPredictionScores.firstPayerPrediction == -1.00) {
                payerPredictionScores.firstPayerPrediction = lastScore
            }
            val purchaseDays = runtime.purchaseDiffDays
            val adThreshold = (AdSdk.getInstance().session.target as SessionState).daysSinceLastPurchase
            var index = -1
            // Finds the first bucket whose upper bound is at or above the days since purchase.
            // With bounds 0,7,14,30,45,60,120, 5 days gives index 0, 10 days gives index 1 (10 ≤
            // 14), and 30 days gives index 2.
            for (i in 0 until purchaseDays.size - 1) {
                if (adThreshold <= purchaseDays[i + 1]) {
                    index = i
                    break
                }
            }
            // Days beyond the last bound, such as 200, use the last bucket, index 6 with the
            // default tables.
            if (index == -1) {
                index = purchaseDays.size - 1
            }

            // Only baseRVCaps is checked against the index; the other tables are read at the same
            // index.
            if (index < 0 || index >= runtime.baseRVCaps.size) {
                return
            }
            val baseRvCap = runtime.baseRVCaps[index]
            val dSRvCap = runtime.dSRVCaps[index]
            val threshold = runtime.dSModelThreshold[index]
            val modelScore: Int
            // An unknown score (-1), a score at or above the bucket threshold, or a disabled model
            // all give the base cap. Example with index 1: a score of 0.85 against threshold 0.8
            // gives cap 0 and modelScore 0.
            if (lastScore == -1.00 || lastScore >= threshold || runtime.dSModelSwitch == 0) {
                incrementCapsUsed = baseRvCap
                modelScore = 0
            } else {
                incrementCapsUsed = Math.max(dSRvCap, baseRvCap)
                // modelScore is 1 whenever the model cap is at least the base cap, ties included.
                // Example with index 1: a score of 0.5 gives max(2, 0) = 2 and modelScore 1.
                modelScore = if (Math.max(dSRvCap, baseRvCap) == dSRvCap) 1 else 0
            }

            val additionalCap_ = runtime.additionalCapsCount[index]
            val additionalReward_ = runtime.additionalCapsReward[index]
            // A switch value other than 1 grants no extra caps and no extra reward, whatever the
            // tables hold.
            if (runtime.additionalCapSwitch == 1) {
                additionalCapsUsed = additionalCap_
                additionalRewardUsed = additionalReward_
            } else {
                additionalCapsUsed = 0
                additionalRewardUsed = 0
            }

            val prevLastScore = payerPredictionScores.firstPayerPrediction.toString() + "@" + lastScore

            val sessionState = AdSdk.getInstance().session.target as SessionState
            val impressionCount =
                AdSdk.getInstance().session.getCalendarDay().toString() + "@" + sessionState.daysSinceLastPurchase
            val adSessionNumbers =
                sessionState.counters.first.toString() + "@" + sessionState.counters.last.toString()
            val adSessionsCount =
                sessionState.sessionCount.toString()
            val additionalInfo =
                AdSdk.getInstance().getAdmonConfig().getTrackingPrefix()
                    .toString() + "@" + incrementCapsUsed.toString() + "@" + additionalCapsUsed.toString()

            MediationManager.logMaxTracking(
                "admon_payer_RV_cooldown",
                prevLastScore + "@" + modelScore.toString(),
                impressionCount,
                adSessionNumbers,
                adSessionsCount,
                additionalInfo,
            )

            Logger2.debug(
                "Feature:",
                "RVCoolDownPayers: sendDataToApplication incrementCapsUsed - $incrementCapsUsed additionalCapsUsed - $additionalCapsUsed additionalRewardUsed - $additionalRewardUsed"
            )

            // Errors while building the payload are logged here and do not propagate; the tracking
            // event above has already been sent by then.
            try {
                val adUnitPayload = AdUnitPayload()
                adUnitPayload.putNumber(
                    "incrementCapsUsed",
                    incrementCapsUsed
                )
                adUnitPayload.putNumber("additionalCapsUsed", additionalCapsUsed)
                adUnitPayload.putNumber(
                    "additionalRewardUsed",
                    additionalRewardUsed
                )

                val json = adUnitPayload.build()
                if (AdSdk.getInstance().listener != null) {
                    json.toString()
                }
            } catch (e: Exception) {
                Logger2.errorWithException(
                    "Feature:",
                    "Could not send RV CoolDown Payers data to application",
                    e
                )
            }
        }
    }
}
