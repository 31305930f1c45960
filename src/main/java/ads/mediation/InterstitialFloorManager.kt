/*
 * Registers interstitial ad units and sets their price floors before committing those floors
 * through the decision maker. initializeAdUnit filters a unit name, builds and registers an
 * AdUnitIt, and then takes one of two paths. If the unit's mediation is already initialized, it
 * applies floors at once. Otherwise it starts that mediation and waits on a background job, which
 * applies floors and flushes pending units for that mediation when the wait ends. applyFloors may
 * run applyBucketFloor, which scales a historic rate from the session database and the highest
 * loaded CPM by per-bucket multipliers. putAdUnit writes the name-keyed maps, and the counting and
 * eligibility methods read them.
 */
package ads.mediation

import ads.mediation2.AdmonMediation
import ad.model.AdUnitIt
import app.ads.MediationErrorHandler
import app.ads2.AdUnitRegistry
import app.dispatch.IntHashCombiner
import app.download.AdInitializer
import app.download.CoroutineLauncher
import app.download.Logger2
import app.interstitial.InterstitialController
import app.feature.FeatureConfigHolder
import app.ui.state.StateRecord
import app.ads3.AdmobAds
import app.mediation2.AdDecisionMaker
import sdk.AdSdk
import app.sort.MultiComparator
import adunits.AdUnitCatalog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private const val TAG = "MultiMediation:"

class InterstitialFloorManager(
    internal val decisionMaker: AdDecisionMaker,
) {
    /**
     * Held for the whole of initializeAdUnit, including the join on the wait job, so a second call
     * waits until the first unit's floors have been applied.
     */
    private val mutex = Mutex()
    private val adUnitNameById = HashMap<String, String>()
    private val adUnitsByName = HashMap<String, AdUnitIt>()
    /**
     * Read-only view over the live map, so it reflects later putAdUnit calls.
     */
    val adUnits: Map<String, AdUnitIt> get() = adUnitsByName
    internal val pendingAdUnitNames = ArrayList<String>()
    /**
     * Mediation ids whose pending units have already been flushed; each id is recorded once and
     * never removed, so a second flush for the same id does nothing.
     */
    private val requestedMediationIds = ArrayList<Int>()

    // --- Init wait ---
    @Volatile
    internal var initDeferred: Job? = null
    @Volatile
    internal var initializingMediationId: Int = -1

    /**
     * Units the decision maker does not know return silently, and commitFloors is then skipped.
     * For every other unit commitFloors runs, even when no bucket floor was set, so the unit's
     * existing floor fields are committed as they are.
     */
    suspend fun applyFloors(adUnitName: String, event: String) {
        // calculate floor based on floorType for an adunit
        Logger2.debug(
            TAG,
            "interstitialModel: calculating floor",
        )
        val adUnit = decisionMaker.getAdUnit(adUnitName) as AdUnitIt?
        if (adUnit == null) {
            return
        }
        val priority = adUnit.priority
        // 3 = dalvaVel mediation
        if (priority == 3) {
            return
        }
        val interstitialController = decisionMaker.interstitialController
        // The feature flag gates bucket floors. Priority-5 units that AdmobAds reports as preload
        // units are still excluded, and the rest go through applyBucketFloor.
        val shouldApplyBucketFloor =
            (interstitialController.owner as FeatureConfigHolder).enabled
        // 5 = AdMob mediation
        if (shouldApplyBucketFloor &&
            !(
                (priority == 5) &&
                    AdmobAds.isPreloadUnit(
                        adUnit.name
                    )
            )
        ) {
            applyBucketFloor(adUnit, interstitialController)
        }
        val floorType = adUnit.floorType
        val floorMultiplier = adUnit.floorPrice
        val floorValue = adUnit.cpmFloor
        Logger2.debug(
            TAG,
            "interstitialModel: finalValuesAssigned to adUnit floorType:" +
                "${floorType}," +
                " floorMultiplier:${floorMultiplier}" +
                " floorValue:${floorValue}",
        )
        decisionMaker.commitFloors(adUnit.name, event)
    }

    suspend fun loadPendingAdUnits(mediationId: Int) {
        try {
            // The id is recorded before the empty check and before any floors are applied. A later
            // call for the same mediation therefore returns early, even if this pass found nothing
            // or threw partway through.
            val containsMediation = (requestedMediationIds.contains(mediationId))
            if (containsMediation) {
                return
            }
            requestedMediationIds.add(mediationId)
            if (pendingAdUnitNames.isEmpty()) {
                return
            }
            // Iterates a copy because matching names are removed from the list inside the loop,
            // which would break iteration over the list itself.
            val pendingNames = pendingAdUnitNames.toList()
            for (adUnitName in pendingNames) {
                val adUnit = decisionMaker.getAdUnit(adUnitName)
                // Names of other mediations, or names the decision maker no longer knows, stay
                // pending for a later flush.
                if ((adUnit == null) ||
                    (adUnit.priority != mediationId)
                ) {
                    continue
                }
                pendingAdUnitNames.remove(adUnitName)
                applyFloors(adUnitName, "initial_request")
            }
        } catch (ex: Exception) {
            Logger2.errorWithException(TAG, "Exception occurred", ex)
        }
    }

    /**
     * Returns loaded priority-5 units that report zero revenue. On any exception it logs and
     * returns an empty list.
     */
    fun getEligibleAdUnitNames(): ArrayList<String> {
        try {
            // for caching and any other work for admob adUnits,
            val adUnitNames = ArrayList<String>()
            // Iterates the local map's names but reads each unit through the decision maker, so a
            // name it does not resolve is skipped.
            for (adUnitName in adUnitsByName.keys) {
                val adUnit = decisionMaker.getAdUnit(adUnitName) ?: continue
                val eligible =
                    adUnit.priority == 5 &&
                        adUnit.isLoaded &&
                        (adUnit.getRevenueMillis() == 0.0)
                if (!eligible) {
                    continue
                }
                adUnitNames.add(adUnitName)
            }
            // A failed sort is logged and the unsorted list is still returned.
            try {
                val comparator = MultiComparator(6)
                adUnitNames.sortWith(comparator)
            } catch (ex: Exception) {
                Logger2.errorWithException(TAG, "Exception occurred", ex)
            }
            return adUnitNames
        } catch (ex: Exception) {
            Logger2.errorWithException(TAG, "Exception occurred", ex)
        }
        return ArrayList()
    }

    /**
     * Yields a per-thousand rate, revenue times 1000 over impressions, from the database's
     * impression count and revenue sum. Example: 10 impressions with a sum of 0.05 give 0.05 *
     * 1000 / 10 = 5.0.
     */
    suspend fun computeHistoricRate(durationIndex: Int): Double {
        val historical = AdmonMediation.getInstance().sessionData.dbHelper
        val revenueSum =
            historical.getImpsRevenueSumForAdType(
                1,
                25,
                -1,
                durationIndex,
            )
        val impressions = revenueSum.first
        // Fewer than five impressions return 0.0, which applyBucketFloor treats as "no history"
        // and so sets no bucket floor.
        if (impressions.toInt() < 5) {
            return 0.0
        }
        val bidPrice = revenueSum.second
        return (bidPrice.toDouble() * 1000) / impressions.toDouble()
    }

    /**
     * Counts only units registered here whose isLoaded is true; this count selects the bucket in
     * applyBucketFloor.
     */
    fun countActiveAdUnits(): Int {
        var loadedCount = 0
        for (adUnitName in adUnitsByName.keys) {
            val adUnit = adUnitsByName[adUnitName]
            if ((adUnit == null) ||
                !adUnit.isLoaded
            ) {
                continue
            }
            loadedCount += 1
        }
        return loadedCount
    }

    /**
     * Returns false when the unit is already registered or fails any eligibility check, and true
     * once it is registered. A true result comes only after its floors have been applied, either
     * directly or after the wait job finishes.
     */
    suspend fun initializeAdUnit(
        delayMs: Int,
        adUnitName: String,
    ): Boolean {
        mutex.withLock {
            // Checked first so a repeated name never creates a second AdUnitIt or a second SDK
            // entry.
            if (adUnitsByName.containsKey(adUnitName)) {
                return false
            }
            if (AdInitializer.initType(adUnitName) != 1) {
                return false
            }
            val mediationId = AdInitializer.mediationIndex(adUnitName)
            if (mediationId == 3) {
                Logger2.debug(
                    TAG,
                    "interstitialModel: current adUnit is:" +
                        "$adUnitName" + ", not initializing dalvaVel adUnits here.",
                )
                return false
            }
            val interstitialController = decisionMaker.interstitialController
            val shouldInit =
                (interstitialController.owner as FeatureConfigHolder).enabled
            // With the feature disabled, only the single unit name returned by getSuffixForType(1)
            // may be initialized.
            if (!shouldInit) {
                val listController =
                    AdUnitCatalog.instance!!
                val adUnitNameForType = listController.getSuffixForType(1)
                val isAdUnitEligible = (adUnitName == adUnitNameForType)
                if (!isAdUnitEligible) {
                    return false
                }
            }
            val eligible =
                AdUnitCatalog.instance!!.containsCountryCode(adUnitName)
            if (!eligible) {
                Logger2.debug(
                    TAG,
                    "interstitialModel: Mediation not eligible for adUnit: " +
                        "$adUnitName" + ", Not Initializing..",
                )
                return false
            }
            IntHashCombiner.refresh()
            val adUnitId = AdUnitRegistry.getAdUnitId(adUnitName)
            if (adUnitId.isEmpty()) {
                Logger2.debug(
                    TAG,
                    "interstitialModel: invalid adUnitId for adUnit: " +
                        "$adUnitName" + ", not initializing",
                )
                return false
            }
            // The -1 mediation check comes after the registry lookup, so an unknown mediation with
            // a valid id still reaches this return.
            if (mediationId == -1) {
                Logger2.debug(
                    TAG,
                    "interstitialModel: invalid mediation source fetch for adUnit: " +
                        "$adUnitName" + ", not initializing",
                )
                return false
            }
            val adUnit =
                AdUnitIt(
                    adUnitName,
                    1,
                    adUnitId,
                    "interstitial",
                    mediationId
                )
            // Registered in the local maps and the SDK list before floors run, so
            // countActiveAdUnits and the decision maker can see the new unit.
            putAdUnit(adUnitName, adUnit)
            AdSdk.getInstance().adUnits.add(adUnit)
            val isInitializedMediation =
                decisionMaker.isInitialized(
                    mediationId
                )
            if (isInitializedMediation) {
                applyFloors(
                    adUnitName,
                    "initial_request",
                )
                return true
            }
            Logger2.debug(
                TAG,
                "interstitialModel: checking initStatus: initializing mediation: " +
                    "$mediationId",
            )
            decisionMaker.beginInit(mediationId)
            initializingMediationId = mediationId
            // Any earlier wait job is cancelled. Its finally block still applies floors for that
            // job's own unit.
            initDeferred?.cancel()
            initDeferred =
                CoroutineLauncher.launchIo(
                    {
                        try {
                            // The argument is multiplied by 1000 before the delay, so a value of 5
                            // waits 5000 ms.
                            delay(delayMs * 1000L)
                            Logger2.debug(
                                TAG,
                                "interstitialModel: wait timeout reached"
                            )
                        } catch (e: CancellationException) {
                            Logger2.debug(
                                TAG,
                                "interstitialModel: wait cancelled - SDK initialized early"
                            )
                        } finally {
                            // request floors once the wait ends, whether it timed out or was cut short
                            withContext(NonCancellable) {
                                applyFloors(adUnitName, "initial_request")
                                loadPendingAdUnits(mediationId)
                            }
                        }
                    },
                    MediationErrorHandler(24)
                )
            // Waiting here keeps the mutex held until floors are applied, so the method's result
            // reflects a finished initialization.
            initDeferred?.join()
            return true
        }
    }

    /**
     * Sets floorType, floorPrice, cpmFloor and average on the unit only when both a bucket and a
     * historic rate exist. Every early exit instead calls updateRevenue with the historic rate,
     * which may be 0.0.
     */
    suspend fun applyBucketFloor(
        adUnit: AdUnitIt,
        interstitialController: InterstitialController,
    ) {
        val loadedCount = countActiveAdUnits()
        val bucketReloadCap =
            interstitialController.getBucketReloadCap(
                loadedCount
            )
        val historicRate = computeHistoricRate(-1)
        val maxReloadCap = bucketReloadCap.second
        if (maxReloadCap == -1 ||
            ((historicRate == 0.0))
        ) {
            Logger2.debug(
                TAG,
                "interstitialModel: historicImps not available / " +
                    "bucket check error, not setting floors"
            )
            adUnit.updateRevenue(historicRate)
            return
        }
        Logger2.debug(
            TAG,
            "interstitialModel: " +
                "loadedCount:${loadedCount} bucketReloadCap:" +
                "${bucketReloadCap.first}::${bucketReloadCap.second}",
        )
        // networkIndex takes the bucket's second value. The unit keeps it even when the waterfall
        // check below exits early.
        adUnit.networkIndex = bucketReloadCap.second
        // A first value of -1 means no waterfall limit. Otherwise units positioned past the limit
        // get no multiplier floor.
        if (bucketReloadCap.first != -1 &&
            (adUnit.waterfallIndex > bucketReloadCap.first)
        ) {
            adUnit.updateRevenue(historicRate)
            return
        }
        // multipliers for the current reload cap bucket, stored as "first_second"
        val bucketConfig = interstitialController.owner as FeatureConfigHolder
        val bucketData = bucketConfig.delegate as StateRecord
        // A mark such as "0.5_0.8" yields (0.5, 0.8). A missing index, malformed text or a parse
        // exception falls back to (0.0, 0.0), which leads to the no-floor exit below.
        val bucketFloorData =
            try {
                val reloadCapIndex = bucketConfig.findBucketIndex(loadedCount)
                if (reloadCapIndex != -1 && reloadCapIndex < bucketData.marks.size) {
                    val parts = (bucketData.marks[reloadCapIndex] as String).split("_")
                    if (parts.size != 2) {
                        Pair(0.0, 0.0)
                    } else {
                        Pair(parts[0].toDouble(), parts[1].toDouble())
                    }
                } else {
                    Pair(0.0, 0.0)
                }
            } catch (ex: Exception) {
                Logger2.debug(
                    TAG,
                    "interstitialCaching: getBucketFloorMultiplier: exception in reloadCapIndex: $ex"
                )
                Logger2.errorWithException(TAG, "Exception occurred", ex)
                Pair(0.0, 0.0)
            }
        val highestLoadedCpm =
            interstitialController.getHighestLoadedCpm()
        val m2Floor =
            historicRate *
                bucketFloorData.first
        val m1Floor =
            highestLoadedCpm *
                bucketFloorData.second
        // Both zero happens when the multipliers are zero or the highest loaded CPM is zero.
        if ((m2Floor == 0.0) && (m1Floor == 0.0)) {
            adUnit.updateRevenue(historicRate)
            return
        }
        // Picks the lower non-zero floor. With a historic rate of 4.0, multipliers (0.5, 0.8) and
        // a highest CPM of 2.0, m2Floor is 2.0 and m1Floor is 1.6, so the CPM-based floor of 1.6
        // is used. If the highest CPM were 3.0, m1Floor would be 2.4 and the historic floor of 2.0
        // would win below.
        if ((m2Floor == 0.0) ||
            ((m1Floor != 0.0) && (m2Floor > m1Floor))
        ) {
            val m1Multiplier = bucketFloorData.second
            val formattedFloor =
                AdInitializer.formatValue(m1Floor)
            val method =
                "floor_multiplier_2"
            adUnit.floorType = method
            adUnit.floorPrice =
                AdInitializer.formatValue(
                    m1Multiplier
                )
            adUnit.cpmFloor = formattedFloor
            // average records the historic-rate floor on both paths, even when the CPM-based floor
            // is chosen.
            adUnit.average =
                AdInitializer.formatValue(
                    m2Floor
                )
            return
        }
        val m2Multiplier = bucketFloorData.first
        val formattedFloor =
            AdInitializer.formatValue(m2Floor)
        val method =
            "floor_multiplier_1"
        adUnit.floorType = method
        adUnit.floorPrice =
            AdInitializer.formatValue(
                m2Multiplier
            )
        adUnit.cpmFloor = formattedFloor
        adUnit.average =
            AdInitializer.formatValue(
                m2Floor
            )
    }

    /**
     * Keeps a reverse index from the unit's adUnitId to its name next to the name-keyed map. A
     * later unit with the same name or id overwrites the earlier entry.
     */
    fun putAdUnit(
        adUnitName: String,
        adUnit: AdUnitIt,
    ) {
        val map = adUnitsByName
        map[adUnitName] = adUnit
        adUnitNameById[adUnit.adUnitId] = adUnitName
    }
}
