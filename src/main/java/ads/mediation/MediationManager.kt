/*
 * Creates rewarded ad units, waits for each unit's mediation to be ready, and then requests the
 * unit with a price floor. initRewardedAdUnit runs one call at a time under a mutex. It checks
 * whether the name is eligible, registers a new AdUnitRv in the local maps and in the SDK's list,
 * then either requests it at once through applyFloors or starts its mediation and, in a joined
 * coroutine, requests it or adds it to pendingAdUnits. loadPendingAdUnits later drains that queue
 * for one key, and requestedMediations records which keys it has already drained. Floors come from
 * computeFloorMultiplier, which runs only when the rewarded cache is enabled.
 */
package ads.mediation

import ads.mediation2.AdmonMediation
import sdk.AdSdk
import ad.model.AdUnitRv
import app.ads2.AdUnitRegistry
import app.dispatch.IntHashCombiner
import app.download.AdInitializer
import app.download.CoroutineLauncher
import app.download.Logger2
import adunits.AdUnitCatalog
import app.mediation2.AdDecisionMaker
import ads.rewarded.BucketConfig
import ads.rewarded.RewardedController
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

class MediationManager(internal val decisionMaker: AdDecisionMaker) {
    /**
     * Serializes initRewardedAdUnit end to end, including the joined init job. It is not
     * reentrant, so nothing called while it is held may call initRewardedAdUnit again.
     */
    private val mutex = Mutex()
    val adUnitsByName: MutableMap<String, AdUnitRv> = HashMap<String, AdUnitRv>()
    /**
     * A read-only view of the same map, not a snapshot, so it reflects later registrations.
     */
    val adUnits: Map<String, AdUnitRv> get() = adUnitsByName
    /**
     * Reverse index from adUnitId to name, kept in step with adUnitsByName by registerAdUnit.
     */
    private val adUnitNamesById: MutableMap<String, String> = HashMap<String, String>()
    /**
     * Names whose mediation was not ready when their init job ran. Each is removed when
     * loadPendingAdUnits requests it.
     */
    internal val pendingAdUnits: MutableList<String> = ArrayList<String>()
    /**
     * Keys already passed to loadPendingAdUnits. A repeated call for the same key returns without
     * doing anything until the key is removed again.
     */
    private val requestedMediations: MutableList<Int> = ArrayList<Int>()

    /**
     * Source id of the most recent mediation started by initRewardedAdUnit. It stays -1 until one
     * is started.
     */
    @Volatile
    internal var initializingMediation = -1

    /**
     * The most recent init coroutine. A new one cancels the previous job before it starts.
     */
    @Volatile
    internal var initJob: Job? = null

    /**
     * Resolves the unit through decisionMaker, not through the local map. An unknown name, or a
     * unit whose priority is 3, is neither floored nor requested.
     */
    suspend fun applyFloors(adUnitName: String?, loadType: String) {
        Logger2.debug("MultiMediation:", "rewardedModel: calculating floor")
        val adUnit = decisionMaker.getAdUnit(adUnitName) as AdUnitRv?
        if (adUnit == null) {
            return
        }

        if (adUnit.priority == 3) {
            return
        }

        val rewardedController = decisionMaker.getRewardedController()
        val caching = rewardedController.cache
        // With caching disabled, the unit is requested with whatever floor fields it already
        // holds.
        if (caching.isEnabled) {
            computeFloorMultiplier(adUnit, rewardedController)
        }

        Logger2.debug(
            "MultiMediation:",
            "rewardedModel: finalValuesAssigned to adUnit floorType:" + adUnit.floorType + ", floorMultiplier:" + adUnit.floorPrice + " floorValue:" + adUnit.cpmFloor
        )
        decisionMaker.requestAd(adUnit.name, loadType)
    }

    suspend fun loadPendingAdUnits(priority: Int) {
        try {
            // Each priority is handled at most once. It is recorded even when nothing is pending,
            // so a repeat call returns; a unit queued after that clears it (initRewardedAdUnit).
            if (requestedMediations.contains(priority)) {
                return
            }

            requestedMediations.add(priority)
            if (pendingAdUnits.isEmpty()) {
                return
            }

            // Iterates over a copy because matching names are removed from pendingAdUnits inside
            // the loop. Iterating the live list would throw ConcurrentModificationException.
            val pendingIterator: Iterator<String> = pendingAdUnits.toList().iterator()

            while (pendingIterator.hasNext()) {
                val name = pendingIterator.next()
                val pendingAdUnit = decisionMaker.getAdUnit(name)
                // Only units whose priority equals the argument are requested. The others stay
                // queued for their own key.
                if (pendingAdUnit != null && pendingAdUnit.priority == priority) {
                    pendingAdUnits.remove(name)
                    applyFloors(name, "initial_request")
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithException(
                "MultiMediation:",
                "Exception occurred",
                e
            )
        }
    }

    /**
     * Returns revenue per thousand impressions from stored history, or 0.0 when there are fewer
     * than 5 impressions. For example, 10 impressions with a revenue sum of 0.05 give 0.05 × 1000
     * / 10 = 5.0. An impression count of 4 gives 0.0 whatever the revenue.
     */
    suspend fun getImpressionRate(adNetworkId: Int): Double {
        val services = AdmonMediation.getInstance().sessionData
        val impsRS =
            services.dbHelper.getImpsRevenueSumForAdType(3, 25, -1, adNetworkId)
        val count = impsRS.first.toInt()
        val impressionRate =
            if (count < 5) 0.0 else impsRS.second.toDouble() * 1000.0 / impsRS.first.toDouble()
        return impressionRate
    }

    /**
     * Counts the registered units whose isLoaded is true, not the enabled ones.
     * computeFloorMultiplier uses this count to pick a bucket.
     */
    private fun countEnabledAdUnits(): Int {
        var loadedCount = 0

        for (name in adUnitsByName.keys) {
            val currentAdUnit = adUnitsByName[name]
            if (currentAdUnit != null && currentAdUnit.isLoaded) {
                ++loadedCount
            }
        }

        return loadedCount
    }

    /** The rewarded unit's start-up, under the name the rewarded controller calls it by (as the interstitial manager's). */
    suspend fun initializeAdUnit(delay: Int, adUnitName: String): Boolean = initRewardedAdUnit(delay, adUnitName)

    /**
     * Returns true once a unit has been created and either requested or handed to the init job.
     * Every rejection path falls through to false. placementId is not read.
     */
    suspend fun initRewardedAdUnit(placementId: Int, adUnitName: String): Boolean {
        // The lock is taken before the try, so the finally block releases it on every return and
        // exception after this point.
        mutex.lock()

        var isUnitCreated: Boolean
        try {
            // An existing name or a priority other than 3 leaves both branches empty, so the call
            // returns false without creating anything.
            if (adUnitsByName.containsKey(adUnitName)) {

            } else if (AdInitializer.getPriority(adUnitName) != 3) {

            } else {
                val rewardedController = decisionMaker.getRewardedController()

                val cache = rewardedController.cache
                // With caching off, only the single name the catalog gives for type 3 may be
                // created. Any other rewarded name is refused here.
                if (!cache.isEnabled) {
                    // lazily creates the shared adapter instance
                    if (AdUnitCatalog.instance == null) {
                        val adapter = AdUnitCatalog(0)
                        adapter.networks = mutableListOf("AM", "MX")
                        adapter.buffer = ArrayList()
                        adapter.head = -1
                        adapter.size = -1
                        AdUnitCatalog.instance = adapter
                    }
                    val adapter = AdUnitCatalog.instance!!
                    if (adUnitName != adapter.getSuffixForType(3)) {
                        Logger2.debug(
                            "MultiMediation:",
                            "rewardedModel: caching disabled, adUnit: " + adUnitName + ", Not Initializing.."
                        )
                        return false
                    }
                }

                if (AdInitializer.getPriority(adUnitName) == 3) {
                    // lazily creates the shared adapter instance
                    if (AdUnitCatalog.instance == null) {
                        val adapter = AdUnitCatalog(0)
                        adapter.networks = mutableListOf("AM", "MX")
                        adapter.buffer = ArrayList()
                        adapter.head = -1
                        adapter.size = -1
                        AdUnitCatalog.instance = adapter
                    }
                    // The catalog decides whether this name is eligible. Ineligible names are only
                    // logged.
                    if (AdUnitCatalog.instance!!
                            .containsCountryCode(adUnitName)
                    ) {
                        val mediationSource = AdInitializer.getMediationSource(adUnitName)
                        // -1 from getMediationSource means no source is known, so no unit is
                        // built.
                        if (mediationSource == -1) {
                            Logger2.debug(
                                "MultiMediation:",
                                "rewardedModel: invalid mediationSource/AdUnitId fetch for adUnit: " + adUnitName + ", adUnitId:" + adUnitName + " not initializing"
                            )
                        } else {
                            IntHashCombiner.reset()
                            val adUnitId = AdUnitRegistry.getAdUnitId(adUnitName)
                            // An empty id also stops creation, so nothing is registered for that
                            // name.
                            if (adUnitId.isEmpty()) {
                                Logger2.debug(
                                    "MultiMediation:",
                                    "rewardedModel: invalid AdUnitId, not initializing"
                                )
                            } else {
                                val adUnit = AdUnitRv(adUnitName, adUnitId, mediationSource)
                                // The unit is registered locally and added to the SDK's list
                                // before any request. This lets decisionMaker.getAdUnit find it in
                                // applyFloors.
                                registerAdUnit(adUnitName, adUnit)
                                val host = AdSdk.getInstance().adUnits
                                host.add(adUnit)
                                // When the mediation is already ready, the unit is requested
                                // directly and no job is launched.
                                if (decisionMaker.isMediationReady(mediationSource)) {
                                    applyFloors(adUnitName, "initial_request")
                                    return true
                                }

                                Logger2.debug(
                                    "MultiMediation:",
                                    "rewardedModel: checking initStatus: initializing mediation: " + mediationSource
                                )
                                initializingMediation = mediationSource
                                decisionMaker.initializeMediation(mediationSource)
                                // Only one init job is tracked, so a job still running from an
                                // earlier call is cancelled.
                                initJob?.cancel()
                                initJob = CoroutineLauncher.launch(
                                    {
                                        // requests the ad unit once its mediation is ready, otherwise queues it
                                        if (decisionMaker.isMediationReady(mediationSource)) {
                                            applyFloors(adUnit.name, "initial_request")
                                        } else {
                                            pendingAdUnits.add(adUnitName)
                                            // Its priority's pending units were loaded meanwhile: load them again
                                            if (requestedMediations.remove(mediationSource)) loadPendingAdUnits(mediationSource)
                                        }
                                    },
                                    { error: Exception ->
                                        Logger2.errorWithException(
                                            "MultiMediation:",
                                            "Exception occurred",
                                            error
                                        )
                                    }
                                )
                                // Joining inside the lock makes the next initRewardedAdUnit call
                                // wait until this job has requested or queued its unit.
                                initJob?.join()
                                // The call reports true whether the job requested the unit or only
                                // queued it.
                                return true
                            }
                        }
                    } else {
                        Logger2.debug(
                            "MultiMediation:",
                            "rewardedModel: Mediation not eligible for adUnit: " + adUnitName + ", Not Initializing.."
                        )
                    }
                }
            }

            isUnitCreated = false
        } finally {
            mutex.unlock()
        }

        return isUnitCreated
    }

    /**
     * Sets the unit's floor from the number of loaded units, the historic impression rate and the
     * highest loaded CPM. When no bucket or no history is available, it falls back to
     * updateRevenue.
     */
    suspend fun computeFloorMultiplier(
        adUnit: AdUnitRv,
        rewardedController: RewardedController
    ) {
        val loadedCount = countEnabledAdUnits()
        val bucketReloadCap = rewardedController.getBucketReloadCapValueIndex(loadedCount)
        val impRate = getImpressionRate(-1)
        // A bucket value of -1, or an impression rate of 0.0 (fewer than 5 impressions), skips the
        // multiplier floors entirely.
        if (bucketReloadCap.second.toInt() != -1 && impRate != 0.0) {
            Logger2.debug(
                "MultiMediation:",
                "rewardedModel: loadedCount:" + loadedCount + " bucketReloadCap:" + bucketReloadCap.first + "::" + bucketReloadCap.second
            )
            adUnit.networkIndex = bucketReloadCap.second.toInt()
            // A unit placed beyond the bucket's reload cap in the waterfall gets only the
            // impression-rate update, with no multiplier floor.
            if (bucketReloadCap.first.toInt() != -1 && adUnit.waterfallIndex > bucketReloadCap.first.toInt()) {
                adUnit.updateRevenue(impRate)
            } else {
                val caching = rewardedController.cache
                val dynamicConfig = caching.delegate as BucketConfig

                // Each bucket entry holds two multipliers separated by "_". An entry that lacks
                // exactly two parts, or an index out of range, gives (0.0, 0.0). A non-numeric
                // part throws and is caught below with the same result.
                val floorMultipliers = try {
                    val reloadCapIndex = caching.findBucketIndex(loadedCount)

                    if (reloadCapIndex != -1 && reloadCapIndex < dynamicConfig.floorMultipliers.size) {
                        val floorMultiplierSplit =
                            dynamicConfig.floorMultipliers[reloadCapIndex].split("_")
                        if (floorMultiplierSplit.size != 2) Pair(0.0, 0.0)
                        else Pair(floorMultiplierSplit[0].toDouble(), floorMultiplierSplit[1].toDouble())

                    } else {
                        Pair(0.0, 0.0)
                    }
                } catch (ex: Exception) {
                    Logger2.errorWithException(
                        "MultiMediation:",
                        "rewardedCaching: getBucketFloorMultiplier: exception in reloadCapIndex",
                        ex
                    )
                    Pair(0.0, 0.0)
                }

                // The first multiplier scales the impression rate and the second scales the
                // highest loaded CPM.
                val highestLoadedCpm = rewardedController.getHighestLoadedCpm()
                val finalFloor =
                    floorMultipliers.second * highestLoadedCpm
                val finalFloorAverage = floorMultipliers.first * impRate
                // When both candidates are zero, no multiplier floor is set and the unit only gets
                // updateRevenue.
                if (finalFloorAverage == 0.0 && finalFloor == 0.0) {
                    adUnit.updateRevenue(impRate)
                    return
                } else if (finalFloorAverage != 0.0 && (finalFloor == 0.0 || finalFloorAverage <= finalFloor)) {
                    val floorMultiplier1 = floorMultipliers.first
                    val simpleAvgCpMfFormatted =
                        AdInitializer.formatDouble(finalFloorAverage).toString()
                    val finalCpmfFormatted = AdInitializer.formatDouble(finalFloorAverage)
                    adUnit.floorType = "floor_multiplier_1"
                    adUnit.floorPrice = AdInitializer.formatDouble(floorMultiplier1)
                    adUnit.cpmFloor = finalCpmfFormatted
                    adUnit.average = simpleAvgCpMfFormatted
                } else {
                    val floorMultiplier2 = floorMultipliers.second
                    val simpleAvgCpMfFormatted =
                        AdInitializer.formatDouble(finalFloorAverage).toString()
                    val finalCpmfFormatted = AdInitializer.formatDouble(finalFloor)
                    adUnit.floorType = "floor_multiplier_2"
                    adUnit.floorPrice = AdInitializer.formatDouble(floorMultiplier2)
                    adUnit.cpmFloor = finalCpmfFormatted
                    adUnit.average = simpleAvgCpMfFormatted
                }
            }
        } else {
            Logger2.debug(
                "MultiMediation:",
                "rewardedModel: historicImps not available/ bucket check error, not setting floors"
            )
            adUnit.updateRevenue(impRate)
        }
    }

    /**
     * A repeated name or adUnitId overwrites the earlier entry in the matching map.
     */
    fun registerAdUnit(adUnitName: String, adUnit: AdUnitRv) {
        adUnitsByName[adUnitName] = adUnit
        adUnitNamesById[adUnit.adUnitId] = adUnitName
    }
}
