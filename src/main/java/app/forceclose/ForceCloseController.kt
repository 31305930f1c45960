/*
 * Decides, from remote config, whether ads of three kinds (interstitial, rewarded video,
 * mid-puzzle interstitial) may be force-closed for the current user, and closes the ad on screen
 * by bringing the app's launcher activity back to the front. initialize must run first. It reads
 * and parses the remote strings into config, calls updateEligibility to set the public *Active
 * flags, and then picks per-cohort close times with selectByCohort. closeCurrentAd acts only when
 * four pieces of state are all set: no ad click, app paused, grant approved and close time
 * reached. It clears two of them after each close.
 */
package app.forceclose

import ads.mediation2.session
import kotlinx.coroutines.Job as D0_2
import eligibility.EligibilityLogger
import android.content.Intent
import ads.mediation2.ActivityHolder as AppContextHolder
import app.parcel.FeatureHub
import app.download.Logger2
import app.remoteconfig.SessionState
import app.remoteconfig.StackTraceFormatter as RemoteConfig2
import sdk.AdSdk
import errors.ErrorReporter as RemoteIntConfig
import time.WallClock

class ForceCloseController {
    /**
     * Filled only by initialize from the colon-separated remote strings. updateEligibility reads
     * it to validate payer flags and list sizes.
     */
    val config = ForceCloseConfig()
    private val dispatcher = FeatureHub(3)
    /**
     * These three flags only record that the matching remote string parsed into enough fields.
     * Whether the user actually qualifies is tracked by the *Active flags below.
     */
    private var interstitialEnabled = false
    private var rvEnabled = false
    private var midPuzzleEnabled = false
    /**
     * Readable from outside but written only in this class. The shown code only ever sets these to
     * true, so a later updateEligibility call cannot switch an ad type back off.
     */
    var interstitialActive = false
        private set
    var rvActive = false
        private set
    var midPuzzleActive = false
        private set
    /**
     * These hold values chosen by selectByCohort during initialize. Each stays 0 when its ad type
     * is not active.
     */
    private var interstitialCloseTime = 0
    private var rvCloseTime = 0
    private var midPuzzleCloseTime = 0
    private var midPuzzleRvCloseTime = 0
    private var interstitialRvCloseTime = 0
    /**
     * Both grantApproved and closeTimeReached must be true for closeCurrentAd to act. It resets
     * both to false after every forced close, so each further close needs them set again.
     */
    private var grantApproved = false
    private var lastIndex = -1

    private var startTime = -1L
    private var adClicked = false
    private var closeTimeReached = false
    /**
     * Set to true after a forced close. This class never sets it back to false.
     */
    var adForceClosed = false
    private var adTimer: D0_2? = null
    private var resumeTimer: D0_2? = null

    fun closeCurrentAd() {
        Logger2.debug(
            "Feature:",
            "ForceClose: closing current ad isAdClicked - $adClicked isAppPause - ${(AdSdk.getInstance().session.target as SessionState).isPaused} grantApproved - $grantApproved onForceCloseTimeReached - $closeTimeReached"
        )
        // Any one failing condition returns without side effects. The session target is cast to
        // SessionState, so a different target type throws here.
        if (adClicked || !(AdSdk.getInstance().session.target as SessionState).isPaused || !grantApproved || !closeTimeReached)
            return

        // startTime is subtracted from WallClock.now() / 1000, so it must be stored in those same
        // units.
        Logger2.debug("Feature:", "ForceClose: ad force closed at ${WallClock.now() / 1000 - startTime}s")

        // Bring the app's launcher activity back to the front, which closes the ad on top of it
        val intent = Intent(
            AppContextHolder.getInstance().context!!.applicationContext,
            AppContextHolder.getInstance().activityClass!!
        ).apply {
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the activity
            // forward and removes the activities above it, including the ad. NEW_TASK is required
            // because the start comes from the application context, not from an Activity.
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            // ACTION_MAIN with CATEGORY_LAUNCHER makes this the same intent the home screen uses
            // to open the app.
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // The !! throws if the holder has no context yet, so this method must not be called before
        // that holder is populated.
        AppContextHolder.getInstance().context!!.applicationContext?.startActivity(intent)
        Logger2.debug("Feature:", "ForceClose: Ad is closed")
        adForceClosed = true
        // Clearing these two flags stops a second call from closing again until both are re-armed.
        grantApproved = false
        closeTimeReached = false
    }

    /**
     * Each ad type follows the same steps: fetch two candidate strings, pick one by an integer
     * control value, and parse it into config. After logging the raw and parsed results, it
     * computes eligibility and close times, then initialises the dispatcher. If no type parses, it
     * returns before eligibility is checked, so every *Active flag stays false.
     */
    suspend fun initialize() {
        Logger2.debug("Feature:", "ForceClose: initialize")

        val interstitial1 =
            RemoteConfig2.getString("admon_force_close_inter_set1")
        val interstitial2 =
            RemoteConfig2.getString("admon_force_close_inter_set2")
        // A control value of 1 picks set1 and 2 picks set2. Any other value yields "", whose split
        // gives one empty field, so parsing fails the size check. The mid-puzzle block below also
        // uses this same interstitial control value.
        val control = RemoteIntConfig.getIntConfig("admon_inter_force_close")
        // Both candidate strings must be non-null, non-empty and not the literal text "null", even
        // though only one of them is used.
        val interstitialRaw =
            if (interstitial1 != null && interstitial1.isNotEmpty() && interstitial1 != "null" &&
                interstitial2 != null && interstitial2.isNotEmpty() && interstitial2 != "null"
            ) {
                val raw = when (control) {
                    1 -> {
                        interstitial1
                    }
                    2 -> {
                        interstitial2
                    }
                    else -> {
                        ""
                    }
                }
                // switch:payerFlag:cohortBucket:forceCloseTime:enabledNetworks:rvSwitch:rvForceCloseTime
                interstitialEnabled = try {
                    // Example: "1:1_1:0_3:30_15:abc:1:10_5" gives itSwitch true, payer flags
                    // [1,1], buckets [0,3], close times [30,15], networks "abc",
                    // RV-in-interstitial on and RV times [10,5]. Fields past the seventh are
                    // ignored.
                    val parts = raw.split(":")
                    if (parts.size >= 7) {
                        config.itSwitch = parts[0] == "1"
                        // toInt throws on any non-numeric piece, and the catch below then marks
                        // the type disabled. Config fields assigned before the failing piece keep
                        // their new values.
                        config.itPayerFlag = parts[1].split("_").map { it.toInt() }
                        config.itCohortBucket = parts[2].split("_").map { it.toInt() }
                        config.itForceCloseTime = parts[3].split("_").map { it.toInt() }
                        config.itEnabledNetworks = parts[4].lowercase()
                        config.forceCloseRvInIt = parts[5] == "1"
                        config.forceCloseRvInItTime = parts[6].split("_").map { it.toInt() }
                        Logger2.debug("Feature:", "ForceClose: interstitial: itSwitch: ${config.itSwitch}")
                        Logger2.debug("Feature:", "ForceClose: interstitial: itPayerFlag: ${config.itPayerFlag}")
                        Logger2.debug("Feature:", "ForceClose: interstitial: itCohortBucket: ${config.itCohortBucket}")
                        Logger2.debug("Feature:", "ForceClose: interstitial: itForceCloseTime: ${config.itForceCloseTime}")
                        Logger2.debug("Feature:", "ForceClose: interstitial: itEnabledNetworks: ${config.itEnabledNetworks}")
                        Logger2.debug("Feature:", "ForceClose: interstitial: forceCloseRvInIt: ${config.forceCloseRvInIt}")
                        Logger2.debug("Feature:", "ForceClose: interstitial: forceCloseRvInItTime: ${config.forceCloseRvInItTime}")
                        true
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    Logger2.error("Feature:", "ForceClose: Could not parse IT runtime", e)
                    false
                }
                // The selected raw string is returned whether or not it parsed, so the eligibility
                // log shows exactly what was received.
                raw
            } else {
                ""
            }

        val rv1 = RemoteConfig2.getString("admon_force_close_w2e_set1")
        val rv2 = RemoteConfig2.getString("admon_force_close_w2e_set2")
        val rvRaw = if (rv1 != null && rv1.isNotEmpty() && rv1 != "null" &&
            rv2 != null && rv2.isNotEmpty() && rv2 != "null"
        ) {
            // Rewarded video has its own control key, unlike the mid-puzzle block, which reuses
            // the interstitial one.
            val rvControl = RemoteIntConfig.getIntConfig("admon_w2e_force_close")
            val raw = when (rvControl) {
                1 -> {
                    rv1
                }

                2 -> {
                    rv2
                }

                else -> {
                    ""
                }
            }
            // switch:payerFlag:cohortBucket:forceCloseTime:enabledNetworks
            rvEnabled = try {
                val parts = raw.split(":")
                // The rewarded-video format needs only five fields and has no nested RV time list.
                if (parts.size >= 5) {
                    config.rvSwitch = parts[0] == "1"
                    config.rvPayerFlag = parts[1].split("_").map { it.toInt() }
                    config.rvCohortBucket = parts[2].split("_").map { it.toInt() }
                    config.rvForceCloseTime = parts[3].split("_").map { it.toInt() }
                    config.rvEnabledNetworks = parts[4].lowercase()
                    Logger2.debug("Feature:", "ForceClose: video: rvSwitch: ${config.rvSwitch}")
                    Logger2.debug("Feature:", "ForceClose: video: rvPayerFlag: ${config.rvPayerFlag}")
                    Logger2.debug("Feature:", "ForceClose: video: rvCohortBucket: ${config.rvCohortBucket}")
                    Logger2.debug("Feature:", "ForceClose: video: rvForceCloseTime: ${config.rvForceCloseTime}")
                    Logger2.debug("Feature:", "ForceClose: video: rvEnabledNetworks: ${config.rvEnabledNetworks}")
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                Logger2.error("Feature:", "ForceCloseAds: Could not parse RV runtime", e)
                false
            }
            raw
        } else {
            ""
        }

        val midPuzzle1 =
            RemoteConfig2.getString("admon_force_close_inter_mid_set1")
        val midPuzzle2 =
            RemoteConfig2.getString("admon_force_close_inter_mid_set2")
        val midPuzzleRaw = if (midPuzzle1 != null && midPuzzle1.isNotEmpty() && midPuzzle1 != "null" &&
            midPuzzle2 != null && midPuzzle2.isNotEmpty() && midPuzzle2 != "null"
        ) {
            // The choice between the two mid-puzzle strings follows the interstitial control value
            // read earlier.
            val raw = when (control) {
                1 -> {
                    midPuzzle1
                }

                2 -> {
                    midPuzzle2
                }

                else -> {
                    ""
                }
            }
            // switch:payerFlag:cohortBucket:forceCloseTime:enabledNetworks:showRv:rvForceCloseTime
            midPuzzleEnabled = try {
                val parts = raw.split(":")
                if (parts.size >= 7) {
                    config.midItSwitch = parts[0] == "1"
                    config.midItPayerFlag = parts[1].split("_").map { it.toInt() }
                    config.midItCohortBucket = parts[2].split("_").map { it.toInt() }
                    config.midItForceCloseTime = parts[3].split("_").map { it.toInt() }
                    config.midItEnabledNetworks = parts[4].lowercase()
                    config.showRvAsMidPuzzleAd = parts[5] == "1"
                    config.forceCloseRvInMidItTime = parts[6].split("_").map { it.toInt() }
                    Logger2.debug("Feature:", "ForceClose: midIt: midItSwitch: ${config.midItSwitch}")
                    Logger2.debug("Feature:", "ForceClose: midIt: midItPayerFlag: ${config.midItPayerFlag}")
                    Logger2.debug("Feature:", "ForceClose: midIt: midItCohortBucket: ${config.midItCohortBucket}")
                    Logger2.debug("Feature:", "ForceClose: midIt: midItForceCloseTime: ${config.midItForceCloseTime}")
                    Logger2.debug("Feature:", "ForceClose: midIt: midItEnabledNetworks: ${config.midItEnabledNetworks}")
                    Logger2.debug("Feature:", "ForceClose: midIt: showRvAsMidPuzzleAd: ${config.showRvAsMidPuzzleAd}")
                    Logger2.debug("Feature:", "ForceClose: midIt: forceCloseRvInMidItTime: ${config.forceCloseRvInMidItTime}")
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                Logger2.error("Feature:", "ForceCloseAds: Could not parse mid It runtime", e)
                false
            }
            raw
        } else {
            ""
        }

        // The three raw strings are joined with "&&" so one log entry covers every ad type. Match
        // is true if at least one of them parsed.
        EligibilityLogger.log(
            feature = "ForceClose",
            provided = "$interstitialRaw&&$rvRaw&&$midPuzzleRaw",
            received = config.toString(),
            match = interstitialEnabled || rvEnabled || midPuzzleEnabled,
        )

        if (!interstitialEnabled && !rvEnabled && !midPuzzleEnabled) {
            return
        }

        // This must run before the selectByCohort calls below, because it sets the *Active flags
        // that gate them. Its size checks also make sure the index used there exists.
        updateEligibility()

        if (interstitialActive) {
            // The interstitial and its RV variant share one bucket list, so the same bucket index
            // picks both close times.
            interstitialCloseTime =
                selectByCohort(config.itCohortBucket, config.itForceCloseTime)
            interstitialRvCloseTime =
                selectByCohort(config.itCohortBucket, config.forceCloseRvInItTime)
        }

        if (rvActive) {
            rvCloseTime = selectByCohort(config.rvCohortBucket, config.rvForceCloseTime)
        }

        if (midPuzzleActive) {
            midPuzzleCloseTime =
                selectByCohort(config.midItCohortBucket, config.midItForceCloseTime)
            midPuzzleRvCloseTime =
                selectByCohort(config.midItCohortBucket, config.forceCloseRvInMidItTime)
        }

        // Reached only when at least one ad type parsed successfully.
        dispatcher.initForceClose()
    }

    /**
     * For each parsed ad type, every check runs and records a reason code in remark and the
     * offending value in log, each ended with "@". An override value, a switch, the payer flags
     * and the list lengths are all checked. The type becomes active only if no check failed. For
     * example, a switch off plus a size mismatch logs "ad_switch@feature_runtime@".
     */
    fun updateEligibility() {
        Logger2.debug("Feature:", "ForceClose: updateEligibility")
        if (interstitialEnabled) {
            val remark = StringBuilder()
            val log = StringBuilder()
            var isEligible = true
            val xButton = RemoteIntConfig.getIntConfig("admon_inter_force_close_x_button")
            // Any nonzero value of this remote override disables interstitial force-close,
            // whatever the parsed config says.
            if (xButton != 0)
            {
                remark.append("feature_override").append("@")
                log.append(xButton).append("@")
                isEligible = false
                Logger2.debug("Feature:", "ForceCloseV2: force close v1 is stopped")
            }
            if (!config.itSwitch) {
                Logger2.debug("Feature:", "forceCloseV1: IT switch disabled")
                remark.append("ad_switch").append("@")
                log.append(config.itSwitch).append("@")
                isEligible = false
            }
            // Index 0 applies to payers and index 1 to non-payers, and only the value 1 allows the
            // feature. With flags [1,0], payers qualify and non-payers are excluded. A list
            // shorter than two excludes everyone, and the size test also keeps the indexing in
            // bounds.
            if (config.itPayerFlag.isEmpty() ||
                config.itPayerFlag.size < 2 ||
                if (AdSdk.getInstance().session.isPayer()) {
                    config.itPayerFlag[0] != 1
                } else {
                    config.itPayerFlag[1] != 1
                }
            ) {
                Logger2.debug("Feature:", "forceCloseV1: IT payer flag${config.itPayerFlag}: payers excluded")
                remark.append("payer_flag").append("@")
                log.append(AdSdk.getInstance().session.isPayer()).append("@")
                isEligible = false
            }
            // selectByCohort indexes the time list by bucket position. A length mismatch could
            // read past the end of the list, so it makes the type ineligible.
            if (config.itCohortBucket.size != config.itForceCloseTime.size) {
                remark.append("feature_runtime").append("@")
                log.append("${config.itCohortBucket.size}_${config.itForceCloseTime.size}").append("@")
                isEligible = false
            }
            if (config.itCohortBucket.size != config.forceCloseRvInItTime.size) {
                remark.append("feature_runtime").append("@")
                log.append("${config.itCohortBucket.size}_${config.forceCloseRvInItTime.size}").append("@")
                isEligible = false
            }

            EligibilityLogger.log(
                feature = "ForceCloseIT",
                provided = remark.toString(),
                received = log.toString(),
                match = isEligible,
            )
            if (!isEligible) {
                Logger2.debug("Feature:", "ForceCloseV1: IT: feature disabled for user")
            } else {
                interstitialActive = true
                Logger2.debug("Feature:", "ForceClose: interstitial: feature enabled")
            }
        }
        if (rvEnabled) {
            val remark = StringBuilder()
            val log = StringBuilder()
            var isEligible = true
            val xButton = RemoteIntConfig.getIntConfig("admon_w2e_force_close_x_button")
            if (xButton != 0)
            {
                remark.append("feature_override").append("@")
                log.append(xButton).append("@")
                isEligible = false
                Logger2.debug("Feature:", "ForceCloseV2: force close v1 is stopped")
            }
            if (!config.rvSwitch) {
                Logger2.debug("Feature:", "forceCloseV1: RV switch disabled")
                remark.append("ad_switch").append("@")
                log.append(config.rvSwitch).append("@")
                isEligible = false
            }
            // Same payer rule as for interstitials: index 0 for payers, index 1 for non-payers,
            // and the value 1 means allowed.
            if (config.rvPayerFlag.isEmpty() ||
                config.rvPayerFlag.size < 2 ||
                if (AdSdk.getInstance().session.isPayer()) {
                    config.rvPayerFlag[0] != 1
                } else {
                    config.rvPayerFlag[1] != 1
                }
            ) {
                Logger2.debug("Feature:", "forceCloseV1: RV payer flag${config.rvPayerFlag}: payers excluded")
                remark.append("payer_flag").append("@")
                log.append(AdSdk.getInstance().session.isPayer()).append("@")
                isEligible = false
            }
            if (config.rvCohortBucket.size != config.rvForceCloseTime.size) {
                remark.append("feature_runtime").append("@")
                log.append("${config.rvCohortBucket.size}_${config.rvForceCloseTime.size}").append("@")
                isEligible = false
            }

            EligibilityLogger.log(
                "ForceCloseRV",
                remark.toString(),
                log.toString(),
                isEligible
            )
            if (!isEligible) {
                Logger2.debug("Feature:", "ForceCloseV1: RV: feature disabled for user")
            } else {
                rvActive = true
                Logger2.debug("Feature:", "ForceClose: video: feature enabled")
            }
        }

        if (midPuzzleEnabled) {
            val remark = StringBuilder()
            val log = StringBuilder()
            var isEligible = true
            // The mid-puzzle type uses its own override key. Any nonzero value disables it.
            val override = RemoteIntConfig.getIntConfig("admon_mid_puzzle_it")
            if (override != 0) {
                remark.append("feature_override").append("@")
                log.append(override).append("@")
                isEligible = false
                Logger2.debug("Feature:", "ForceCloseV2: force close v1 is stopped")
            }
            if (!config.midItSwitch) {
                remark.append("ad_switch").append("@")
                log.append(config.midItSwitch).append("@")
                isEligible = false
            }
            if (config.midItPayerFlag.isEmpty() ||
                config.midItPayerFlag.size < 2 ||
                if (AdSdk.getInstance().session.isPayer()) {
                    config.midItPayerFlag[0] != 1
                } else {
                    config.midItPayerFlag[1] != 1
                }
            ) {
                remark.append("payer_flag").append("@")
                log.append(AdSdk.getInstance().session.isPayer()).append("@")
                isEligible = false
            }
            if (config.midItCohortBucket.size != config.midItForceCloseTime.size) {
                remark.append("feature_runtime").append("@")
                log.append("${config.midItCohortBucket.size}_${config.midItForceCloseTime.size}").append("@")
                isEligible = false
            }
            if (config.midItCohortBucket.size != config.forceCloseRvInMidItTime.size) {
                remark.append("feature_runtime").append("@")
                log.append("${config.midItCohortBucket.size}_${config.forceCloseRvInMidItTime.size}").append("@")
                isEligible = false
            }

            EligibilityLogger.log(
                "ForceCloseMP",
                remark.toString(),
                log.toString(),
                isEligible
            )
            // Unlike the other two types, an ineligible mid-puzzle result writes no debug line.
            // Only the eligibility log records it.
            if (isEligible) {
                midPuzzleActive = true
                Logger2.debug("Feature:", "ForceClose: midPuzzleAds: feature enabled")
            }
        }
    }

    companion object {
        // Returns the value of the highest cohort bucket the current session number has reached
        fun selectByCohort(cohortBuckets: List<Int>, eligibility: List<Int>): Int {
            val sessionNumber = (AdSdk.getInstance().session.target as SessionState).sessionNumOfDay
            // The scan goes from the last bucket down. Example: buckets [0,3,5] with times
            // [30,20,10] and session 4: 4<5, then 4>=3, so it returns 20. The buckets are assumed
            // to be in ascending order for "highest reached" to hold.
            var index = cohortBuckets.lastIndex
            while (index >= 0) {
                if (sessionNumber >= cohortBuckets[index]) {
                    return eligibility[index]
                }
                index -= 1
            }
            // Reached when the session number is below every bucket, or when the bucket list is
            // empty. It then falls back to the first time, which throws if the time list is empty.
            return eligibility[0]
        }
    }
}
