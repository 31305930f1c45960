/*
 * Loads per-placement force close settings from remote runtime strings and decides whether a
 * playing full-screen ad may be closed early. loadExperimentRuntimes walks the configured
 * experiments, asks loadRuntime to parse each chosen runtime into a ForceCloseRuntime, and stores
 * the exclude-network lists in excludeNetworksByKey and the per-network time lists in
 * excludeNetworks. isNetworkEligible later reads excludeNetworksByKey, and
 * closeCurrentAdIfEligible reads the click, grant and timer flags. Both lateinit maps must be
 * assigned before loading runs. trackForceCloseAttempt logs an attempt event for whatever adUnit
 * holds at call time.
 */
package app.forceclose2

import ads.mediation2.MediationManager
import kotlinx.coroutines.Job as D0_2
import app.ads.config.ForceCloseLabels
import app.ads.config.PlacementConfig
import ad.model.AdUnitData
import eligibility.EligibilityLogger
import app.forceclose2.ForceCloseUiState
import java.util.Locale
import app.download.Logger2
import app.remoteconfig.SessionState
import app.remoteconfig.StackTraceFormatter
import errors.ErrorReporter
import sdk.AdSdk
import ads.mediation2.mediationManager
import ads.mediation2.session

class ForceCloseController {

    companion object {
        /**
         * Index 0 of the flag list applies to payers and index 1 to non-payers, and a 0 at the
         * matching index blocks the user. For example, [1, 0] allows a payer and rejects a
         * non-payer. A list that does not have exactly two entries is rejected before the session
         * is read.
         */
        fun isPayerEligible(payerFlag: List<Int>): Boolean {
            if (payerFlag.size != 2) {
                Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: payer runtime size is not 2, returning false")
                return false
            }
            // Assumes the SDK session target is a SessionState. Any other type makes the cast
            // throw, and this method does not catch it.
            val isPayer = (AdSdk.instance().session.target as SessionState).isPayer
            if (isPayer && payerFlag[0] == 0) {
                return false
            }
            if (!isPayer && payerFlag[1] == 0) {
                return false
            }
            return true
        }
    }

    /**
     * Maps "<placement>_normal_close" or "<placement>_x_button_close" to a lowercased list of
     * excluded networks. It must be assigned before loadExperimentRuntimes writes to it or
     * isNetworkEligible reads from it.
     */
    lateinit var excludeNetworksByKey: LinkedHashMap<String, List<String>>
    /**
     * Holds one "@"-terminated ForceCloseRuntime.toString() per enabled experiment, rebuilt from
     * null on each load.
     */
    var runtimes: String? = null
    /**
     * Holds one "@"-terminated pair of load results per enabled experiment, such as "truefalse@",
     * or "-1@-1@" when the runtime was not loaded.
     */
    var loadStatuses: String? = null
    var isInitialized = false
    // Current ad unit, used when tracking force close attempts
    @JvmField
    var adUnit: AdUnitData? = null
    /**
     * Maps "<placement>_<network key>" to the time values chosen for the current cohort, filled by
     * copyExcludeNetworks. For x button entries the network key already ends in "_x_button".
     */
    lateinit var excludeNetworks: LinkedHashMap<String, List<String>>
    @Volatile
    @JvmField
    var adPlaybackState: D0_2? = null
    @Volatile
    @JvmField
    var grantApprovedState: D0_2? = null
    @Volatile
    @JvmField
    var forceCloseTimerState: D0_2? = null
    @Volatile
    @JvmField
    var isGrantApproved: Boolean = false
    @Volatile
    @JvmField
    var isAdClicked: Boolean = false
    @Volatile
    @JvmField
    var onForceCloseTimerReached: Boolean = false

    /**
     * Checks if the currently playing ad can be closed based on following 4 conditions:
     * 1. user should not have clicked the ad
     * 2. user should have got the grant approved callback of the ad
     * 3. user should have reached the force close timer
     * 4. a full screen ad should be playing
     *
     * If all the 4 conditions are met, then the ad is closed
     */
    fun closeCurrentAdIfEligible() {
        Logger2.debug(
            "Feature:", "forceCloseButton: ForceCloseController: " +
            "canCloseCurrentAd() called - isAdClicked: $isAdClicked, " +
            "isGrantApproved: $isGrantApproved, " +
            "onForceCloseTimerReached: $onForceCloseTimerReached, " +
            "isFullAdPlaying: ${AdSdk.instance().mediationManager.isAdFullyPlaying()}"
        )
        // Every condition must hold. A single click, a missing grant, an unreached timer or no
        // full-screen ad leaves the ad open.
        val eligibleForCloseAd = (!isAdClicked && isGrantApproved && onForceCloseTimerReached && AdSdk.instance().mediationManager.isAdFullyPlaying())
        if (!eligibleForCloseAd) {
            Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: conditions not met for closing ad")
            return
        }
        // A failure inside the close call is only logged, so callers never see it.
        try {
            ForceCloseUiState.closeAd()
        } catch (e: Exception) {
            Logger2.error("Feature:", "forceCloseButton: ForceCloseController: exception while closing the current ad $e")
        }
    }

    /**
     * Checks if the given network is eligible to be used for force close after applying the exclude networks list
     *
     * For the placement
     * If network is present in exclude networks list then it will return false else true.
     * If no exclude networks config exists for the placement and close type, it returns false
     */
    fun isNetworkEligible(gamePlacement: Int, network: String, closeType: String): Boolean {
        return try {
            // The label is resolved before the lookup, so an unknown placement that makes this
            // indexing throw is caught below and yields false.
            val placementLabel = ForceCloseLabels.getPlacementLabels()[gamePlacement]
            Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: checking network eligibility for gamePlacement: $placementLabel, network: $network, closeType: $closeType")

            // This builds the same "<placement>_<closeType>" form that loadExperimentRuntimes
            // writes, for example "label_normal_close". The closeType must be "normal_close" or
            // "x_button_close" to ever match.
            val key = "${placementLabel}_${closeType}"
            val excludeNetworksList = excludeNetworksByKey[key]

            // A missing config means force close is off for this placement and type, so the answer
            // is false rather than "nothing excluded".
            if (excludeNetworksList == null) {
                Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: no exclude networks config found for key: $key")
                return false
            }

            // Names are matched lowercased. An alias from ForceCloseLabels replaces the name, and
            // otherwise the lowercased name is used. Exclude lists are lowercased when parsed, so
            // case never decides the result.
            val abbreviation = ForceCloseLabels.getNetworkAliases()[network.lowercase(Locale.ROOT)] ?: network.lowercase(Locale.ROOT)
            val result = !excludeNetworksList.contains(abbreviation)
            Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: network: $network, abbreviation: $abbreviation, isExcluded: ${!result}")
            result
        } catch (e: Exception) {
            Logger2.error("Feature:", "forceCloseButton: ForceCloseController: error checking network eligibility: $e")
            ErrorReporter.reportError(e)
            false
        }
    }

    /**
     * Each button set is a pair of an experiment name and its runtime keys, and its index selects
     * the matching placement from getInterstitialTypes(). Only experiments with a nonzero value
     * change runtimes and loadStatuses. For example, two experiments where the first loads both
     * halves and the second has value 5 but too few keys give runtimes = "<first toString>@@" and
     * loadStatuses = "truetrue@-1@-1@". A final summary is then logged.
     */
    fun loadExperimentRuntimes() {
        var anyExperimentEnabled = false
        this.runtimes = null
        this.loadStatuses = null
        for ((experimentRaw, runtimes) in PlacementConfig.getButtonSets().withIndex()) {
            val experiment = runtimes.first
            val runtimeKeys = runtimes.second
            Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: experiment = $experiment")
            val experimentValue = ErrorReporter.experimentIndex(experiment)
            val placement = PlacementConfig.getInterstitialTypes()[experimentRaw]
            Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: called for placement: $placement, experiment: $experimentValue")
            // An experiment value of 0 means control. Otherwise the value is 1-based into
            // runtimeKeys, so value 2 with three keys reads runtimeKeys[1], and value 4 with three
            // keys takes the off branch.
            val runtime = if (experimentValue != 0 && runtimeKeys.size > (experimentValue - 1)) {
                val runtime: String = StackTraceFormatter.getString(runtimeKeys[experimentValue - 1])
                Logger2.debug("Feature:", "ForceCloseRuntime: runtime = $runtime")
                val forceCloseRuntime = ForceCloseRuntime()
                val status = loadRuntime(placement, runtime, forceCloseRuntime)
                val loadStatus = StringBuilder()
                val runtimeResult = StringBuilder()
                val isNormalLoadSuccess = if (status.first) {
                    if (!forceCloseRuntime.placementSwitch) {
                        Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: normal Close is not eligible because of placement switch runtime")
                        false
                    } else if (ForceCloseController.isPayerEligible(forceCloseRuntime.placementPayerFlag)) {
                        Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: normal close is eligible")
                        true
                    } else {
                        Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: normal Close is not eligible because payer is not satisfied")
                        false
                    }
                } else {
                    false
                }
                val isXButtonLoadSuccess = if (status.second) {
                    if (!forceCloseRuntime.placementXButtonSwitch) {
                        Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: x button Close is not eligible because of placement switch runtime")
                        false
                    } else if (ForceCloseController.isPayerEligible(forceCloseRuntime.placementXButtonPayerFlag)) {
                        Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: x button force close is eligible")
                        true
                    } else {
                        Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: x button Close is not eligible because payer is not satisfied")
                        false
                    }
                } else {
                    false
                }
                // Failure details are recorded only when at least one half failed to parse. A half
                // that parsed but was switched off or blocked by the payer flags leaves both
                // strings empty.
                if (!status.first || !status.second) {
                    loadStatus.append("feature_runtime@")
                    runtimeResult.append("runtime_load_failed_normal=${status.first}_xbutton=${status.second}@")
                }
                if (isNormalLoadSuccess) {
                    // Only an eligible half writes its entries. Lists from an earlier load for a
                    // half that is now ineligible stay in both maps.
                    this.excludeNetworksByKey[placement + "_" + "normal_close"] = forceCloseRuntime.placementExcludeNetworks
                    Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: exclude networks for normal close: ${forceCloseRuntime.placementExcludeNetworks}")
                    copyExcludeNetworks(forceCloseRuntime.placementForceCloseTime, placement)
                }
                if (isXButtonLoadSuccess) {
                    this.excludeNetworksByKey[placement + "_" + "x_button_close"] = forceCloseRuntime.placementXButtonExcludeNetworks
                    Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: exclude networks for x button close: ${forceCloseRuntime.placementXButtonExcludeNetworks}")
                    copyExcludeNetworks(forceCloseRuntime.placementXButtonForceCloseTime, placement)
                }

                EligibilityLogger.log(
                    "ForceCloseV2$placement",
                    "${isNormalLoadSuccess}|${isXButtonLoadSuccess}",
                    loadStatus.toString(),
                    runtimeResult.toString()
                )
                // The first value feeds runtimes and the second feeds loadStatuses. For example,
                // status (true, false) becomes "truefalse".
                Pair(
                    forceCloseRuntime.toString(),
                    ("${status.first}" + "${status.second}")
                )
            } else {
                Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: $placement is turned off")
                Logger2.debug("Feature:", "forceCloseButton: ForceCloseController: either experiment is in control or placement runtimes are not enough")
                Pair("", "-1@-1")
            }
            if (experimentValue != 0) {
                this.runtimes = "${this.runtimes.orEmpty()}${runtime.first}@"
                this.loadStatuses = "${this.loadStatuses.orEmpty()}${runtime.second}@"
                anyExperimentEnabled = true
            }
        }
        EligibilityLogger.log(
            "ForceCloseV2",
            "${this.runtimes.orEmpty()}${this.loadStatuses.orEmpty()}",
            this.runtimes.orEmpty(),
            anyExperimentEnabled
        )
    }

    /**
     * The runtime must have at least 12 colon-separated fields. Fields 0 to 4 are the normal
     * switch, the session thresholds, the payer flags, the time segments and the network
     * consideration, and fields 5 to 9 repeat these for the x button. Fields 10 and 11 are the two
     * "_"-separated exclude lists, and any later fields are ignored. The result pairs the two
     * enabled flags, which parseExcludeNetworks may clear. Any early return or exception gives
     * (false, false), and forceCloseRuntime may already be partly filled by then.
     */
    private fun loadRuntime(placement: String, runtime: String, forceCloseRuntime: ForceCloseRuntime): Pair<Boolean, Boolean> {
        try {
            if (runtime.isEmpty() || runtime == "null") {
                return Pair(false, false)
            }
            val info = runtime.split(":")
            if (info.size < 12) {
                Logger2.debug("Feature:", "ForceCloseRuntime: runtime split size is not 12 info.size = ${info.size}")
                return Pair(false, false)
            }
            forceCloseRuntime.placementSwitch = info[0] == "1"
            // A value that is not a number, including an empty field, throws here and is caught at
            // the bottom, which fails both halves.
            val placementSessionNumberList = info[1].split("_").map { it.toInt() }
            forceCloseRuntime.placementCohortIndex = ForceCloseRuntime.pickCohortIndex(ArrayList(placementSessionNumberList))
            val placementPayerFlag = info[2].split("_").map { it.toInt() }
            forceCloseRuntime.placementPayerFlag = placementPayerFlag
            if (placementPayerFlag.size != 2) {
                return Pair(false, false)
            }

            val placementForceCloseRuntime = info[3]
            // The threshold count is passed as the cohort count, so every network segment must
            // carry exactly one time value per session threshold.
            forceCloseRuntime.parseExcludeNetworks(
                forceCloseRuntime.placementCohortIndex,
                placementSessionNumberList.size,
                placementForceCloseRuntime,
                "normal_close"
            )
            val placementNetworkConsideration = info[4].lowercase(Locale.ROOT)
            forceCloseRuntime.placementNetworkConsideration = placementNetworkConsideration
            val placementNetworksList = info[10].split("_").map { it.lowercase(Locale.ROOT) }
            forceCloseRuntime.placementExcludeNetworks = placementNetworksList

            forceCloseRuntime.placementXButtonSwitch = info[5] == "1"
            val placementXButtonSessionNumberList = info[6].split("_").map { it.toInt() }
            forceCloseRuntime.placementXButtonCohortIndex = ForceCloseRuntime.pickCohortIndex(ArrayList(placementXButtonSessionNumberList))
            val placementXButtonPayerFlag = info[7].split("_").map { it.toInt() }
            forceCloseRuntime.placementXButtonPayerFlag = placementXButtonPayerFlag
            if (placementXButtonPayerFlag.size != 2) {
                return Pair(false, false)
            }
            val placementXButtonForceCloseRuntime = info[8]
            forceCloseRuntime.parseExcludeNetworks(
                forceCloseRuntime.placementXButtonCohortIndex,
                placementXButtonSessionNumberList.size,
                placementXButtonForceCloseRuntime,
                "x_button_close"
            )
            val placementXButtonNetworkConsideration = info[9].lowercase(Locale.ROOT)
            forceCloseRuntime.placementXButtonNetworkConsideration = placementXButtonNetworkConsideration
            val placementXButtonNetworksList = info[11].split("_").map { it.lowercase(Locale.ROOT) }
            forceCloseRuntime.placementXButtonExcludeNetworks = placementXButtonNetworksList

            Logger2.debug("Feature:", "ForceCloseRuntime: $placement switch = ${forceCloseRuntime.placementSwitch}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementCohortIndex = ${forceCloseRuntime.placementCohortIndex}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementPayerFlag = ${forceCloseRuntime.placementPayerFlag}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementNetworkConsideration = ${forceCloseRuntime.placementNetworkConsideration}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementLevelForceCloseTimeMap = ${forceCloseRuntime.placementForceCloseTime}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementXButtonSwitch = ${forceCloseRuntime.placementXButtonSwitch}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementXButtonCohortIndex = ${forceCloseRuntime.placementXButtonCohortIndex}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementXButtonPayerFlag = ${forceCloseRuntime.placementXButtonPayerFlag}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementXButtonNetworkConsideration = ${forceCloseRuntime.placementXButtonNetworkConsideration}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementXButtonForceCloseTime = ${forceCloseRuntime.placementXButtonForceCloseTime}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementExcludeNetworks = ${forceCloseRuntime.placementExcludeNetworks}")
            Logger2.debug("Feature:", "ForceCloseRuntime: $placement placementXButtonExcludeNetworks = ${forceCloseRuntime.placementXButtonExcludeNetworks}")
            return Pair(forceCloseRuntime.normalForceCloseEnabled, forceCloseRuntime.xButtonForceCloseEnabled)
        } catch (e: Exception) {
            Logger2.errorWithException("Feature:", "ForceCloseRuntime: exception while loading runtimes", e)
            return Pair(false, false)
        }
    }

    /**
     * Track force close attempts
     */
    fun trackForceCloseAttempt() {
        try {
            val currentAdUnit = adUnit
            if (currentAdUnit == null) {
                Logger2.error("Feature:", "forceCloseButton: trackForceCloseAttempt: adUnit is null, skipping tracking")
                return
            }

            // The payer value comes from the UI button state, not from the session payer flag used
            // by isPayerEligible.
            val isPayer = if (ForceCloseUiState.buttonState == 1) 1 else 0
            val mediationManager = AdSdk.instance().mediationManager
            // Map GamePlacement to placement string
            val placement = when (currentAdUnit.gamePlacement) {
                1 -> "interstitial"
                2 -> "banner"
                3 -> "w2e"
                4 -> "app_open"
                5 -> "mid_interstitial"
                6 -> "audio"
                7 -> "screen_transition"
                10 -> "ad_on_inactivity"
                else -> ""
            }
            val sessionId = (AdSdk.instance().session.target as SessionState).sessionId
            val payer = isPayer.toString()
            val value = currentAdUnit.bidPrice
            // The content id joins the unit id, creative id and name with "@". For example,
            // "u1@c9@promo".
            val contentId = "${currentAdUnit.adUnitId}@${currentAdUnit.creativeId}@${currentAdUnit.name}"
            MediationManager.logEvent(
                "ad_tracking_max",
                placement,
                "attempt",
                sessionId,
                payer,
                value,
                contentId
            )
        } catch (e: Exception) {
            Logger2.error("Feature:", "forceCloseButton: trackForceCloseAttempt: exception occurred: $e")
        }
    }

    /**
     * Copies every entry of the given force close time map into [excludeNetworks], keyed by placement and ad network
     */
    fun copyExcludeNetworks(placementForceCloseTime: LinkedHashMap<String, List<String>>, placement: String) {
        // Each key is "<placement>_<adNetwork>", for example "inter_admob" for normal close or
        // "inter_admob_x_button" for x button. A later load or half that produces the same key
        // overwrites the earlier value.
        placementForceCloseTime.forEach { (adNetwork, _) ->
            val key = "${placement}_${adNetwork}"
            this.excludeNetworks[key] = placementForceCloseTime[adNetwork] as List<String>
        }
    }
}
