/*
 * Runs a post-bid floor auction for one ad format, interstitial (format 1) or rewarded (format 3),
 * alongside the regular mediation flow. checkEligibilityAndRuntime has to run first: it reads a
 * remote runtime string, parses it into eligibilityConfig, checks the user and only then sets
 * isEligible, which the request, refresh and loss methods test before doing any work. Each network
 * reporting through onNetworkLoaded counts toward readiness, and once all eligible networks have
 * reported on the first request, checkAndRefreshFloor decides whether to send a round. A round
 * goes sendLoadRequests, then prepareAndSendRequest (end live loads, bump requestCount, compute
 * the floor), then a load at that floor on every controller in adNetworks. The floor comes from
 * the user's historic average CPM and the best revenue already loaded, and each step is reported
 * through tracking strings and getDalvaVelParams.
 */
package app.brivitra

import ads.mediation2.mediationManager
import ads.mediation2.historyManager
import ads.mediation2.session
import ads.mediation2.userStats
import ad.model.AdUnitData
import app.ads.MediationErrorHandler
import eligibility.EligibilityLogger
import app.admon2.MultiMediationTracker
import app.download.AdInitializer
import app.download.CoroutineLauncher
import app.download.Logger2
import errors.ErrorReporter
import app.handlers2.MediationManager
import app.historical.HistoricalClient
import app.historical.HistoricalRepository
import app.mediation2.AdDecisionMaker
import app.dalvavel.DalvaVelRuntimes
import app.solrorel.DalvaVelController
import app.remoteconfig.SessionState
import sdk.AdSdk
import app.sdk.util.interstitialAdUnitKey as getInterstitialPlacementId
import app.sdk.util.rewardedAdUnitKey as getRewardedPlacementId
import app.context2.saveToSettings
import u3.availableMemoryMb
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlin.math.max

/**
 * The primary constructor takes the format id directly and leaves variant at 0, so the request and
 * tracking paths treat the manager as the interstitial one unless the secondary constructor sets
 * variant.
 */
class DalvaVelManager(
    val adFormat: Int,
    val historicClient: HistoricalClient,
    val dalvaVelAdsCallback: MediationManager,
    val decisionMaker: AdDecisionMaker
) {

    var requestStartMark = 0L
    /**
     * Set by onNetworkLoaded before the first round and cleared in prepareAndSendRequest; while
     * true, the round is tagged view_or_not_highest (or initial_request) and lastRetryStartTime is
     * not moved.
     */
    var isViewRetry = false
    /**
     * Only read in prepareAndSendRequest, where its cacheLoadCount is compared with the current ad
     * unit's to pick force_retry_request over retry_request; when it is null that bookkeeping is
     * skipped.
     */
    var previousAdObject: AdUnitData? = null
    /**
     * Stays true until the first prepareAndSendRequest finishes, so that first round uses the
     * session-start multiplier and onNetworkLoaded can start the auction only once.
     */
    var isFirstRequest = true
    /**
     * Serves as the request id handed to every network load. It is incremented before each round
     * is sent, so the first round goes out with id 2.
     */
    var requestCount = 1
    /**
     * Clock time in ms of the latest round; tryRefreshRevenue measures requestInterval from it and
     * getDalvaVelParams reports it as freshRequestTime in seconds.
     */
    var requestStartTime = 0L
    /**
     * checkAndRefreshFloor sends nothing while this is false.
     */
    var isEnabled = true
    /**
     * Together with isFirstRequest being false, selects the after-load floor formula in
     * calculateRequestFloor instead of the session-start one.
     */
    var isFloorActive = false
    /**
     * Null until checkEligibilityAndRuntime parses the runtime string. isEligible only turns true
     * after it is set, so the isEligible guards keep the !! reads elsewhere from running before it
     * exists.
     */
    var eligibilityConfig: DalvaVelRuntimes? = null
    /**
     * In this class it becomes true only at the end of checkEligibilityAndRuntime, after parsing,
     * the user checks and the memory check have all passed.
     */
    var isEligible = false
    /**
     * Per-impression floor; tracking strings and ad unit fields record it multiplied by 1000.
     */
    var requestFloor: Double = 0.0
    /**
     * Set once every eligible network has reported in onNetworkLoaded; until then
     * checkAndRefreshFloor and sendLoadRequests return without doing anything.
     */
    var isAuctionReady = false
    /**
     * Compared in checkAndRefreshFloor against the highest loaded revenue and the reload
     * thresholds to decide whether a new round is worth sending.
     */
    var currentRevenue = 0.0
    /**
     * Set by saveRequestId; once true, checkAndRefreshFloor sends no further rounds.
     */
    var isRequestIdSaved = false
    /**
     * Starts at 1.0 and keeps its last value whenever updateAverageCpm finds no historic
     * impressions.
     */
    var averageCpm = 1.0
    /**
     * An empty key means no winning ad; it selects the ad_not_loaded or ad_not_highest track
     * prefix and the retry bookkeeping in prepareAndSendRequest.
     */
    var winnerKey = ""
    /**
     * elapsedRealtime stamp; zero counts as unset and is reported as an empty toBeShownLoadTime.
     */
    var toBeShownStartTime = 0L
    var requestTrack = ""
    var requestTrackOwner = ""
    var requestReason = ""
    /**
     * Number of network loads started in the current round; cancelLiveRequests resets it to zero
     * and each started load adds one, and tryRefreshRevenue only refreshes while it is zero or
     * less.
     */
    var successfulLoadCount = 0
    /**
     * Serializes tryRefreshRevenue. A kotlinx Mutex is not reentrant, so nothing run under it may
     * call tryRefreshRevenue again.
     */
    val lock = Mutex()
    var revenueJob: Job? = null
    /**
     * Cancelled in onNetworkLoaded as soon as all eligible networks have reported.
     */
    var bidJob: Job? = null

    /** Whether the revenue refresh runs; the app's pause stops it, the next floor check starts it again. */
    val isActive: Boolean get() = revenueJob?.isActive == true

    /**
     * Cancels only revenueJob; bidJob and any loads already sent are left running.
     */
    fun pause() {
        revenueJob?.cancel()
    }
    /**
     * Clock time in ms of the last plain retry; zero means none yet and shows as an empty
     * retryRequestTime.
     */
    var lastRetryStartTime = 0L
    /**
     * elapsedRealtime stamp copied from pendingLoadTime when the next round starts; zero means
     * unset.
     */
    var lastLoadTime = 0L
    /**
     * Counts onNetworkLoaded calls; compared with the size of the eligible network list to decide
     * auction readiness.
     */
    var loadedNetworkCount = 0

    // 0: interstitial post-bid, 1: rewarded post-bid
    var variant = 0
    /**
     * Both constructors set this to decisionMaker; it is used only to look up the ad unit passed
     * to trackRequest.
     */
    var decisionHolder = decisionMaker
    /**
     * Parked load stamp; prepareAndSendRequest moves it into lastLoadTime and clears it, so a
     * value is consumed by exactly one round.
     */
    var pendingLoadTime = 0L

    /**
     * Keyed by network key (for example "am"); insertion order sets the order in which networks
     * are cancelled and sent requests.
     */
    val adNetworks = LinkedHashMap<String, DalvaVelController>()

    /**
     * Maps variant 1 to format 3 and any other variant to format 1, so variant 2 is treated as
     * interstitial.
     */
    constructor(
        dalvaVelAdsCallback: MediationManager,
        historicClient: HistoricalClient,
        decisionMaker: AdDecisionMaker,
        variant: Int
    ) : this(if (variant == 1) 3 else 1, historicClient, dalvaVelAdsCallback, decisionMaker) {
        // Needed because the primary constructor leaves variant at 0, and the request path in
        // sendLoadRequests branches on it.
        this.variant = variant
        decisionHolder = decisionMaker
        if (variant == 1) {
            Logger2.debug("DalvaVel:", "3: starting RV initialization")
        } else {
            Logger2.debug("DalvaVel:", "1: starting IT initialization")
        }
    }

    /**
     * Sets requestFloor and fills the ad unit's floor fields. Example for the after-load case:
     * averageCpm 2.0 with multiplier1 1.2 gives 2.4, and maxLoadedRevenue 3.0 with multiplier2 0.9
     * gives 2.7, so the floor is 2.7, tagged fm2 and recorded as 2700. Any exception is logged and
     * swallowed, leaving whatever had been assigned so far.
     */
    suspend fun calculateRequestFloor(placementId: String) {
        if (!isEligible) return

        try {
            // Starts the track with the reason for the new request; the multiplier branch and the
            // floor are appended below as @-separated fields.
            requestTrack = if (winnerKey.isEmpty()) "ad_not_loaded" else "ad_not_highest"
            // Refreshes averageCpm from history before either formula uses it.
            updateAverageCpm()

            val adDetails = decisionMaker.getAdUnitData(placementId)
            // The after-load formula needs a prior round, so the first request always takes the
            // session-start branch.
            requestFloor = if (isFloorActive && !isFirstRequest) {
                val maxLoadedRevenue = decisionMaker.getMaxRevenue(adFormat)
                Logger2.debug(
                    "DalvaVel:",
                    "$adFormat maxLoadedRevenue: $maxLoadedRevenue multiplier1:${eligibilityConfig!!.requestCpmMultiplier1} userAverage:$averageCpm multiplier2:${eligibilityConfig!!.requestCpmMultiplier2}"
                )
                val averageCpmFix = averageCpm * eligibilityConfig!!.requestCpmMultiplier1
                requestFloor = max(
                    averageCpmFix,
                    maxLoadedRevenue * eligibilityConfig!!.requestCpmMultiplier2
                )
                // A tie between both terms counts as fm1.
                if (requestFloor == averageCpmFix) {
                    requestTrack =
                        "$requestTrack@after_load_multiplier@fm1@${eligibilityConfig!!.requestCpmMultiplier1}@${
                            AdInitializer.formatCpm(requestFloor * 1000)
                        }"
                    adDetails?.floorType = "fm1"
                    // floorPrice receives the multiplier that won, not the floor itself; the floor
                    // goes into cpmFloor below.
                    adDetails?.floorPrice = AdInitializer.formatCpm(eligibilityConfig!!.requestCpmMultiplier1)
                } else {
                    requestTrack =
                        "$requestTrack@after_load_multiplier@fm2@${eligibilityConfig!!.requestCpmMultiplier2}@${
                            AdInitializer.formatCpm(requestFloor * 1000)
                        }"
                    adDetails?.floorType = "fm2"
                    adDetails?.floorPrice = AdInitializer.formatCpm(eligibilityConfig!!.requestCpmMultiplier2)
                }
                adDetails?.multiplierType = "after_load_multiplier"

                requestFloor
            } else {
                // Example: sessionStartRequestCpmMultiplier 1.5 and averageCpm 2.0 give a floor of
                // 3.0, recorded as 3000.
                requestFloor =
                    eligibilityConfig!!.sessionStartRequestCpmMultiplier * averageCpm
                requestTrack =
                    "$requestTrack@session_start_multiplier@fm1@${eligibilityConfig!!.sessionStartRequestCpmMultiplier}@${
                        AdInitializer.formatCpm(requestFloor * 1000)
                    }"
                adDetails?.floorType = "fm1"
                adDetails?.multiplierType = "session_start_multiplier"
                adDetails?.floorPrice = AdInitializer.formatCpm(eligibilityConfig!!.sessionStartRequestCpmMultiplier)

                requestFloor
            }

            adDetails?.cpmFloor = AdInitializer.formatCpm(requestFloor * 1000)
            adDetails?.average = AdInitializer.formatCpm(averageCpm * 1000)

            Logger2.debug("DalvaVel:", "$adFormat calculated Request floor is $requestFloor")
        } catch (ex: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", ex)
        }
    }

    /**
     * Requires isEligible and isAuctionReady, and sends only after at least one network has
     * loaded, with isEnabled set and no saved request id. Example with a winner: averageCpm 2.0
     * and reloadCpmMultiplier1 1.5 give 3.0, maxLoadedRevenue 4.0 and reloadCpmMultiplier2 0.9
     * give 3.6, so a currentRevenue of 2.5 is below both and a new round goes out.
     */
    suspend fun checkAndRefreshFloor() {
        if (!isEligible || !isAuctionReady) return

        try {
            if (loadedNetworkCount > 0 && isEnabled && !isRequestIdSaved) {
                if (winnerKey.isEmpty()) {
                    // With no winning ad there is nothing to compare, so a new round is sent right
                    // away.
                    sendLoadRequests()
                } else {
                    val maxLoadedRevenue = decisionMaker.getMaxRevenue(adFormat)

                    // A winner already at or above the best loaded revenue is kept, and no reload
                    // thresholds are checked.
                    if (currentRevenue < maxLoadedRevenue) {
                        updateAverageCpm()

                        if (currentRevenue < averageCpm * eligibilityConfig!!.reloadCpmMultiplier1
                            && currentRevenue < eligibilityConfig!!.reloadCpmMultiplier2 * maxLoadedRevenue
                        ) {
                            sendLoadRequests()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", ex)
        }

        // Runs even when the send step above was skipped or threw, so every call that passes the
        // guards restarts the revenue job.
        if (isEligible) {
            try {
                // The previous job is cancelled first, so at most one job started here runs at a
                // time.
                revenueJob?.cancel()
                revenueJob =
                    CoroutineLauncher.launchIo(
                        BidmachineInitCallback(this),
                        MediationErrorHandler(24)
                    )
            } catch (ex: Exception) {
                Logger2.errorWithException("DalvaVel:", "Exception occurred", ex)
            }
        }
    }

    suspend fun runEligibilityChecks(): Boolean {
        try {
            Logger2.debug("DalvaVel:", "${this.adFormat}: Starting Eligibility checks")
            // Shadows the isEligible field; the field itself is set only by
            // checkEligibilityAndRuntime after this returns true.
            var isEligible = true
            val eligibilityCriteria = StringBuilder()
            val criteriaValues = StringBuilder()
            val userAdFormat = AdSdk.getInstance().userStats.getDauDays()
            // A userMinDiff of -1 fails every user; otherwise the user needs at least that many
            // DAU days.
            if (eligibilityConfig!!.userMinDiff == -1 || eligibilityConfig!!.userMinDiff > userAdFormat) {
                isEligible = false
                eligibilityCriteria.append("dau_days@")
                criteriaValues.append(userAdFormat).append("@")
            }

            val userCountry = AdSdk.getInstance().config().country()
            // An empty country list fails the check; a list holding only "-1" accepts every
            // country; any other list has to contain the lowercased user country.
            if (eligibilityConfig!!.countries.isEmpty()) {
                isEligible = false
                eligibilityCriteria.append("country_eligibility@")
                criteriaValues.append("empty@")
            } else if (eligibilityConfig!!.countries.size != 1 || eligibilityConfig!!.countries[0] != "-1") {
                if (!eligibilityConfig!!.countries.contains(userCountry.lowercase())) {
                    isEligible = false
                    eligibilityCriteria.append("country_eligibility@")
                    criteriaValues.append(userCountry).append("@")
                }
            }

            // Only the impression count of the historic window is used here; the revenue sum goes
            // unused.
            val impressionCount: Int = historicClient.getImpsRevenueSumForAdType(adFormat, eligibilityConfig!!.historicImps, -1, -1).first
            // Fewer than 5 impressions fails the check.
            if (impressionCount < 5) {
                Logger2.debug(
                    "DalvaVel:",
                    "${adFormat}: min imps count not satisfied, returning.."
                )
                isEligible =
                    false
                eligibilityCriteria.append("imps_eligibility@")
                criteriaValues.append(impressionCount).append("@")
            }

            // Unknown formats log under "DalvaVelIntegration_" with an empty suffix.
            val formatName = when (adFormat) {
                1 -> "IT"
                2 -> "BN"
                3 -> "RV"
                4 -> "AO"
                7 -> "RA"
                8 -> "SK"
                else -> ""
            }
            EligibilityLogger.log(
                "DalvaVelIntegration_$formatName",
                eligibilityCriteria.toString(),
                criteriaValues.toString(),
                isEligible
            )

            return if (!isEligible) {
                false
            } else {
                Logger2.debug("DalvaVel:", "${this.adFormat}: all checks complete, user eligible..")
                true
            }
        } catch (ex: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", ex)
            return false
        }
    }

    /**
     * Refreshes only when no load was started in the current round and requestInterval seconds
     * have passed since the last round; for example, a requestInterval of 30 needs 30000 ms on the
     * clock.
     */
    suspend fun tryRefreshRevenue() {
        if (!isEligible) return

        lock.lock()
        try {
            if (successfulLoadCount <= 0) {
                if (AdSdk.getInstance().clock.currentTimeMs() - requestStartTime >= eligibilityConfig!!.requestInterval * 1000) {
                    checkAndRefreshFloor()
                }
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Reports the timings of the current round in whole seconds as strings. A stamp of zero counts
     * as unset and is reported as an empty string.
     */
    fun getDalvaVelParams(): LinkedHashMap<String, Any?> {
        val now: Long = 0
        val retryStartedTime: String =
            if (lastRetryStartTime == now) "" else ((AdSdk.getInstance().clock.currentTimeMs() - lastRetryStartTime) / 1000).toInt().toString()
        // freshRequestTime and retryRequestTime use the SDK clock, whereas lastLoadTime and
        // toBeShownLoadTime use elapsedRealtime, so each stamp has to be recorded with the same
        // time source that reads it here.
        return linkedMapOf<String, Any?>(
            ("sessionCount" to (AdSdk.getInstance().session.target as SessionState).sessionNumOfDay.toString()
                    ),
            ("freshRequestTime" to ((AdSdk.getInstance().clock.currentTimeMs() - requestStartTime) / 1000).toInt().toString()
                    ),
            ("retryRequestTime" to retryStartedTime
                    ),
            ("lastLoadTime" to (if (lastLoadTime == now) "" else ((AdInitializer.elapsedRealtime() - lastLoadTime) / 1000).toInt()
                .toString())
                    ),
            ("average_cpm" to AdInitializer.formatCpm(averageCpm * 1000)
                    ),
            ("toBeShownLoadTime" to (if (toBeShownStartTime == now) "" else ((AdInitializer.elapsedRealtime() - toBeShownStartTime) / 1000).toInt()
                .toString())
                    )
        )
    }

    /**
     * Entry point that has to run before anything else. Missing runtime, a failed parse or failed
     * checks return early and leave isEligible false; only a full pass sets it and launches
     * VastSource on an IO coroutine.
     */
    suspend fun checkEligibilityAndRuntime() {
        try {
            val runtimeType = getDalvaVelRuntimeString()
            val formatName = when (adFormat) {
                1 -> "IT"
                2 -> "BN"
                3 -> "RV"
                4 -> "AO"
                7 -> "RA"
                8 -> "SK"
                else -> ""
            }
            // Covers both the control group and a failed config read, which both leave the runtime
            // string empty, and logs the user as not eligible.
            if (runtimeType.isNullOrEmpty()) {
                EligibilityLogger.log(
                    "DalvaVelIntegration_$formatName", runtimeType ?: "",
                    "", false
                )
                return
            }

            Logger2.debug("DalvaVel:", "$adFormat: RuntimeString: $runtimeType")
            val runtimes = DalvaVelRuntimes()
            // Assigned before parsing so the log below can print its toString; it also stays
            // assigned when parsing or the checks fail.
            eligibilityConfig = runtimes

            // The cast assumes historicClient.impl is a HistoricalRepository whenever
            // historicClient.isEnabled is true.
            val isIgnoringClipCap =
                if (historicClient.isEnabled) (historicClient.impl as HistoricalRepository).getIsIgnoringClipCap() else false
            val isLoaded = runtimes.parseRuntimes(adFormat, runtimeType, isIgnoringClipCap)
            EligibilityLogger.log(
                "DalvaVelIntegration_$formatName", runtimeType,
                eligibilityConfig.toString(), isLoaded
            )

            if (!isLoaded) {
                Logger2.debug(
                    "DalvaVel:",
                    "${adFormat}: load runtime failure, returning.."
                )
                return
            }

            if (!runEligibilityChecks()) {
                Logger2.debug(
                    "DalvaVel:",
                    "${this.adFormat}: eligibility checking failure, returning.."
                )
                return
            }

            // Drops the "am" network when free memory is below admobMinMemory. This happens before
            // isEligible is set, so onNetworkLoaded compares against the shorter list.
            if (eligibilityConfig!!.eligibleNetworks?.contains("am") == true
                && availableMemoryMb() < eligibilityConfig!!.admobMinMemory
            ) {
                eligibilityConfig!!.eligibleNetworks?.remove("am")
            }

            isEligible = true
            Logger2.debug("DalvaVel:", "${this.adFormat}: user is eligible.")

            CoroutineLauncher.launchIo(VastSource(this), MediationErrorHandler(24))
        } catch (ex: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", ex)
        }
    }

    /**
     * Reads the experiment group from admon_dalvavel. Group 0 (control) and any value other than 1
     * or 2 return an empty string, groups 1 and 2 select the var1 or var2 key for interstitial or
     * rewarded, and a failed read also returns empty.
     */
    fun getDalvaVelRuntimeString(): String? {
        var runtimeString: String? = ""

        //Check if user is within the test
        try {
            val experimentType = AdSdk.getInstance().config().getInt("admon_dalvavel")
            if (variant == 0) {
                if (experimentType == 0) {
                    Logger2.debug("DalvaVel:", "1: experiment in control, Returning..")
                } else if (experimentType == 1) {
                    runtimeString = AdSdk.getInstance().config().getString("admon_pb_it_var1")
                } else if (experimentType == 2) {
                    runtimeString = AdSdk.getInstance().config().getString("admon_pb_it_var2")
                }
            } else {
                if (experimentType == 0) {
                    Logger2.debug("DalvaVel:", "3: experiment in control, Returning..")
                } else if (experimentType == 1) {
                    runtimeString = AdSdk.getInstance().config().getString("admon_pb_rv_var1")
                } else if (experimentType == 2) {
                    runtimeString = AdSdk.getInstance().config().getString("admon_pb_rv_var2")
                }
            }
        } catch (ex: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", ex)
        }

        return runtimeString
    }

    /**
     * Example with three eligible networks: the third call marks the auction ready, stops bidJob
     * and runs checkAndRefreshFloor. With no winner yet, that sends the first round, tagged
     * initial_request. Calls after the first round only raise the count.
     */
    suspend fun onNetworkLoaded() {
        if (!isEligible) return

        ++loadedNetworkCount
        if (loadedNetworkCount >= eligibilityConfig!!.eligibleNetworks!!.size && isFirstRequest) {
            isAuctionReady = true
            bidJob?.cancel()
            // Marks the first round as a view request, so prepareAndSendRequest does not stamp
            // lastRetryStartTime for it.
            isViewRetry = true
            checkAndRefreshFloor()
            Logger2.debug(
                "DalvaVel:",
                "$adFormat: Initial request sending to network complete."
            )
        }
    }

    /**
     * Order matters. Live loads are ended while requestCount still holds their id, the count is
     * bumped next, and calculateRequestFloor runs while isFirstRequest still holds, so the first
     * round gets the session-start floor. isFirstRequest is cleared only at the end.
     */
    suspend fun prepareAndSendRequest() {
        cancelLiveRequests()
        if (pendingLoadTime != 0L) {
            lastLoadTime = pendingLoadTime
            pendingLoadTime = 0
        }

        // The first request wins over a view retry; anything else is a plain retry.
        requestReason = if (isFirstRequest) "initial_request"
        else if (isViewRetry) "view_or_not_highest"
        else "retry_request"

        requestCount++
        requestStartTime = AdSdk.getInstance().clock.currentTimeMs()
        // Only plain retries move lastRetryStartTime; on a view retry the clock read is discarded.
        if (isViewRetry) AdSdk.getInstance().clock.currentTimeMs()
        else lastRetryStartTime = AdSdk.getInstance().clock.currentTimeMs()

        // The first placement is the one of this manager's own format; the other format's
        // placement only feeds requestTrackOwner.
        val (placementId1, placementId2) = if (adFormat == 1) {
            Pair(getInterstitialPlacementId(), getRewardedPlacementId())
        } else {
            Pair(getRewardedPlacementId(), getInterstitialPlacementId())
        }

        val adDetails = decisionMaker.getAdUnitData(placementId1)
        if (adDetails != null) {
            if (winnerKey.isEmpty()) {
                // With no winning ad, plain retries add to the retry count, while first and view
                // requests stamp the time and reset it.
                if (!isViewRetry && !isFirstRequest) {
                    adDetails.incrementRetryCount()
                    adDetails.onAdRequest("retry_request")
                } else {
                    adDetails.setRequestTimeStamp()
                    adDetails.resetRetry()
                    adDetails.onAdRequest(requestReason)
                }
            } else {
                if (previousAdObject != null) {
                    // An unchanged cacheLoadCount since previousAdObject leads to a
                    // force_retry_request with a reset; a changed count is a plain retry.
                    if (previousAdObject?.cacheLoadCount == adDetails.cacheLoadCount) {
                        adDetails.setRequestTimeStamp()
                        adDetails.resetRetry()
                        adDetails.onAdRequest("force_retry_request")
                    } else {
                        adDetails.incrementRetryCount()
                        adDetails.onAdRequest("retry_request")
                    }
                }
            }
            // Written before calculateRequestFloor runs, so it holds the previous round's floor
            // until that call writes the formatted new one.
            adDetails.cpmFloor = (requestFloor * 1000).toString()
        }
        isViewRetry = false

        calculateRequestFloor(placementId1)

        AdSdk.getInstance().mediationManager.requestTracker.onRequestSent()

        requestTrackOwner = "${decisionMaker.getDecisionKey(adFormat)}@" +
                "${decisionMaker.getDecisionValue(adFormat, placementId1)}@" +
                decisionMaker.getDecisionValue(
                    adFormat,
                    placementId2
                )
        isFirstRequest = false
    }

    /**
     * Stores the current request id under "PB_RID_<format>", for example "PB_RID_3". The flag set
     * here stops checkAndRefreshFloor from sending more rounds.
     */
    fun saveRequestId() {
        isRequestIdSaved = true
        saveToSettings("PB_RID_$adFormat", requestCount.toString())
    }

    /**
     * Blank keys and keys missing from adNetworks do nothing. When the controller's notifyLoss
     * returns true and an ad was given, that ad is scheduled for destruction with reason
     * "LOST_FROM_DALVAVEL_<winner>".
     */
    fun reportLoss(networkKey: String?, winnerNetwork: String, winnerRevenue: Double, ad: AdUnitData?) {
        if (!isEligible) return
        try {
            if (networkKey != null && !networkKey.isBlank()) {
                val params = getDalvaVelParams()
                val isDestroyed = adNetworks[networkKey]?.notifyLoss(
                    adFormat,
                    winnerNetwork,
                    winnerRevenue,
                    params
                )
                if (ad != null && isDestroyed != null && isDestroyed) {
                    AdSdk.getInstance().historyManager.tracker.scheduleDestroy(
                        ad,
                        "dalvaVel",
                        "LOST_FROM_DALVAVEL_$winnerNetwork",
                        adFormat
                    )
                }
            }
        } catch (ex: Exception) {
            Logger2.errorWithException("DalvaVel:", "Exception occurred", ex)
        }
    }

    /**
     * Variant 0 sends with format id 1, using loadWithBid and isRequested; any other variant sends
     * with id 3, using load and isPending. A network whose load is started is counted and skips
     * the load_fail event; every other outcome falls through to that event.
     */
    suspend fun sendLoadRequests() {
        if (!isEligible || !isAuctionReady) return

        if (variant == 0) {
            Logger2.debug("Mediation:", "1: sending request to networks")
            prepareAndSendRequest()
            val params = getDalvaVelParams()
            params["requestId"] = requestCount.toString()
            params["requestTrackG"] = requestTrack
            params["requestReason"] = requestReason
            for (network in adNetworks.keys) {
                ErrorReporter.log("1: sending request to ", network, "Mediation:")
                params["requestTrackO"] = "$requestTrackOwner@$network"
                // The "am" network gets the floor scaled by admobRequestFloorMultiplier; every
                // other network gets requestFloor as it is.
                val reqFloor = if (network == "am") requestFloor * eligibilityConfig!!.admobRequestFloorMultiplier else requestFloor
                MultiMediationTracker.dalvaVelHelper.trackEvent("request", 1, params)
                AdSdk.getInstance().historyManager.tracker.trackRequest(
                    decisionHolder.getAdUnitData(getInterstitialPlacementId()),
                    requestReason,
                    AdInitializer.encodeName(network),
                    AdInitializer.formatCpm(1000 * reqFloor)
                )

                // The key comes from the map's own key set.
                val controller = adNetworks[network]!!
                val requestId = requestCount
                val primaryAdapter = controller.primaryInstance
                val networkName = controller.network
                try {
                    if (primaryAdapter != null) {
                        val placementId = controller.getPlacementId(1)
                        if (placementId == null || placementId.isBlank()) {
                            Logger2.debug(
                                "DalvaVel:",
                                "1: $networkName: load: invalid network placement id, returning.."
                            )
                        } else {
                            // A busy primary instance hands the request to a second instance
                            val isLoading = if (!primaryAdapter.isLoaded(1)) {
                                Logger2.debug("DalvaVel:", "1: $networkName: sending load request on primary instance")
                                primaryAdapter.loadWithBid(placementId, reqFloor, requestId, controller.listener)
                            } else {
                                if (controller.secondaryInstance == null) {
                                    Logger2.debug("DalvaVel:", "1: $networkName: Creating second instance.")
                                    controller.secondaryInstance = controller.createAdInstance()
                                }
                                Logger2.debug("DalvaVel:", "1: $networkName: Sending load request to second instance.")
                                controller.secondaryInstance!!.loadWithBid(placementId, reqFloor, requestId, controller.listener)
                            }
                            // Only a true result from the load call counts as started; false, a
                            // blank placement id, a null primary instance and a caught exception
                            // all end in load_fail.
                            if (isLoading) {
                                controller.isRequested = true
                                ++successfulLoadCount
                                continue
                            }
                        }
                    } else {
                        Logger2.debug("DalvaVel:", "1: $networkName: load: primary ad object is null, returning..")
                    }
                } catch (ex: Exception) {
                    Logger2.errorWithException("DalvaVel:", "1: $networkName: Exception in sending load request", ex)
                }

                // This error value is reported for every failure path that reaches here, not only
                // a missing SDK.
                params["error"] = "sdk_not_initialized"
                params["network"] = network
                MultiMediationTracker.dalvaVelHelper.trackEvent("load_fail", 1, params)
            }
        } else {
            Logger2.debug("DalvaVel:", "3: sending request to networks")
            prepareAndSendRequest()
            val params = getDalvaVelParams()
            params["requestId"] = requestCount.toString()
            params["requestTrackG"] = requestTrack
            params["requestReason"] = requestReason
            for (network in adNetworks.keys) {
                Logger2.debug("DalvaVel:", "3: sending request to $network")
                // The scaled value is what trackRequest reports for "am"; the load calls in this
                // branch are given floor, the unscaled requestFloor.
                val reqFloor = if (network == "am") requestFloor * eligibilityConfig!!.admobRequestFloorMultiplier else requestFloor
                params["requestTrackO"] = "$requestTrackOwner@$network"
                MultiMediationTracker.dalvaVelHelper.trackEvent("request", 3, params)
                AdSdk.getInstance().historyManager.tracker.trackRequest(
                    decisionHolder.getAdUnitData(getRewardedPlacementId()),
                    requestReason,
                    AdInitializer.encodeName(network),
                    AdInitializer.formatCpm(reqFloor * 1000)
                )

                val controller = adNetworks[network]!!
                val floor = requestFloor
                val requestId = requestCount
                val primaryAdapter = controller.primaryInstance
                val networkName = controller.network
                try {
                    if (primaryAdapter != null) {
                        val placementId = controller.getPlacementId(3)
                        if (placementId == null || placementId.isBlank()) {
                            Logger2.debug(
                                "DalvaVel:",
                                "3: $networkName: show: invalid network placement id, returning.."
                            )
                        } else {
                            // A busy primary instance hands the request to a second instance
                            val isLoading = if (primaryAdapter.isLoaded(3)) {
                                if (controller.secondaryInstance == null) {
                                    Logger2.debug("DalvaVel:", "3: $networkName: Creating second instance.")
                                    controller.secondaryInstance = controller.createAdInstance()
                                }
                                Logger2.debug("DalvaVel:", "3: $networkName: Sending load request to second instance.")
                                controller.secondaryInstance!!.load(placementId, floor, requestId, controller.listener)
                            } else {
                                Logger2.debug("DalvaVel:", "3: $networkName: sending load request on primary instance")
                                primaryAdapter.load(placementId, floor, requestId, controller.listener)
                            }
                            // Only a true result from the load call counts as started; everything
                            // else reaches the load_fail event below.
                            if (isLoading) {
                                controller.isPending = true
                                ++successfulLoadCount
                                continue
                            }
                        }
                    } else {
                        Logger2.debug("DalvaVel:", "3: $networkName: show: primary ad object is null, returning..")
                    }
                } catch (ex: Exception) {
                    Logger2.errorWithException("DalvaVel:", "3: $networkName: Exception in sending load request", ex)
                }

                params["error"] = "sdk_not_initialized"
                params["network"] = network
                MultiMediationTracker.dalvaVelHelper.trackEvent("load_fail", 3, params)
            }
        }
    }

    /**
     * Runs before requestCount is incremented, so the timeout is reported with the id those live
     * loads were sent with. The isRequested and isPending flags are left as they are here. Formats
     * other than 1 and 3 are skipped.
     */
    fun cancelLiveRequests() {
        if (!isEligible) return
        for (network in adNetworks.keys) {
            val isLive = when (adFormat) {
                1 -> adNetworks[network]!!.isRequested
                3 -> adNetworks[network]!!.isPending
                else -> continue
            }
            if (isLive) {
                val controller = adNetworks[network]!!
                val requestId = requestCount
                // Controllers without a primary instance or with a blank placement id are passed
                // over and get no timeout.
                if (controller.primaryInstance == null) continue
                val networkName = controller.network
                Logger2.debug("DalvaVel:", "$adFormat: $networkName: Terminating live request.")
                val placementId = controller.getPlacementId(adFormat)
                if (placementId != null && !placementId.isBlank()) {
                    // Ends the still-running load of the previous request as timed out
                    DalvaVelController.sharedListener!!.onAdLoadFailed2(requestId, placementId, networkName, "request_timeout")
                }
            }
        }
        // Runs after the loop so the next round counts only the loads it starts. A manager that is
        // not eligible returns earlier and keeps its count.
        successfulLoadCount = 0
    }

    /**
     * Example: 10 historic impressions with a revenue sum of 0.025 give an averageCpm of 0.0025,
     * reported as 2.5 after the ×1000 formatting.
     */
    suspend fun updateAverageCpm() {
        val entry: Pair<Int, Double> = historicClient.getImpsRevenueSumForAdType(
            adFormat,
            eligibilityConfig!!.historicImps,
            -1,
            -1
        )
        // An empty history keeps the previous average, which is 1.0 before any update, and also
        // avoids a division by zero.
        if (entry.first == 0) {
            return
        }

        averageCpm = entry.second / entry.first
    }
}
