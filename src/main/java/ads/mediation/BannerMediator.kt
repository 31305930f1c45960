/*
 * Creates banner ad units by name, sets their price ceiling and floor, and hands each load to the
 * AdDecisionMaker. initAdUnit runs under initLock. It screens a name by source type, catalog
 * eligibility, config, ad unit id and mediation id, then stores the unit and either loads it at
 * once or starts mediation initialization and waits on a timeout coroutine. Loads asked for while
 * decisionMaker is paused are queued and replayed by resumePausedRequests. Names in
 * pendingRequests are replayed by loadPendingForMediation, once per mediation id. Today's
 * impression count is computed once, lazily, behind a volatile flag and impressionsLock.
 */
package ads.mediation

import ads.mediation2.AdmonMediation
import ad.model.BannerAdUnit
import ad.model.AdUnitData as IAdUnit
import app.ads2.AdUnitRegistry
import app.download.AdInitializer as AdUnitUtils
import app.download.CoroutineLauncher
import app.download.Logger2
import app.mediation2.AdDecisionMaker
import adunits.AdUnitCatalog
import app.dispatch.IntHashCombiner
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import sdk.AdSdk

private const val TAG = "MultiMediation:"

class BannerMediator(internal val decisionMaker: AdDecisionMaker) {
    /**
     * Built on the same decisionMaker, and used only by setCeilFloor when the app-open config
     * reports showing.
     */
    private val ceilFloorCalculator = DalvaVelController(decisionMaker)
    
    /**
     * Serialises initAdUnit so that two calls for the same name cannot both pass the containsKey
     * check.
     */
    private val initLock = Mutex()
    internal val impressionsLock = Mutex()
    private val adUnitsByName = HashMap<String, BannerAdUnit>()
    /**
     * Returns the backing HashMap typed as a read-only Map, so later updates show through it.
     */
    val adUnits: Map<String, BannerAdUnit> get() = adUnitsByName
    private val sourceAdUnits = HashMap<String, IAdUnit>()
    internal val pendingRequests = ArrayList<String>()
    /**
     * Ids are only ever added here, so each mediation id triggers a pending replay at most once.
     */
    private val loadedMediations = ArrayList<Int>()
    private val pausedRequests = ArrayList<Pair<String, String>>()

    @Volatile
    internal var initJob: Job? = null
    var retryCount = 0

    @Volatile
    internal var todayImpressions = 0
    var lastUpdateTime = 0L
    var lastResetTime = 0L

    @Volatile
    internal var initializingMediation = -1

    @Volatile
    private var impressionsInitialized = false

    var isActive = true

    /** Whether a failed banner may fall back to another unit; the controller start-up turns it off. */
    var fallbackEnabled = true

    /**
     * The unit registered under adUnitName must be a BannerAdUnit or the cast throws; an unknown
     * name returns without loading.
     */
    suspend fun loadAdUnit(adUnitName: String, requestId: String) {
        if (decisionMaker.isPaused) {
            Logger2.debug(TAG, "bannerModel: app is currently paused, pausing request for $adUnitName")
            pausedRequests.add(Pair(adUnitName, requestId))
            return
        }
        Logger2.debug(TAG, "bannerModel: calculating ceil/floor")
        val adUnit = decisionMaker.getAdUnit(adUnitName) ?: return
        val bannerAdUnit = adUnit as BannerAdUnit
        val appOpenConfig = decisionMaker.getConfig().appOpenManager
        // With app-open disabled, the unit keeps whatever ceiling and floor values it already had.
        if (appOpenConfig.enabled) {
            setCeilFloor(bannerAdUnit)
        }
        Logger2.debug(TAG, "bannerModel: finalValuesAssigned to adUnit ceilType:${bannerAdUnit.ceilType}, ceilMultiplier:${bannerAdUnit.maxRevenue} ceilValue:${bannerAdUnit.cpmCeil}")
        Logger2.debug(TAG, "bannerModel: finalValuesAssigned to adUnit floorType:${bannerAdUnit.floorType}, floorMultiplier:${bannerAdUnit.floorPrice} floorValue:${bannerAdUnit.cpmFloor}")
        decisionMaker.loadAdUnit(bannerAdUnit.name, requestId)
    }

    /** Loads the requests held back while the app was paused, in the order they came. */
    suspend fun resumePausedRequests() {
        // Snapshot then clear, because loadAdUnit re-queues into pausedRequests if the app is
        // still paused, and the loop must not walk a list it is growing.
        val held = pausedRequests.toList()
        pausedRequests.clear()
        for ((adUnitName, requestId) in held) {
            loadAdUnit(adUnitName, requestId)
        }
    }

    suspend fun loadPendingForMediation(mediationId: Int) {
        if (loadedMediations.contains(mediationId)) {
            return
        }
        // The id is recorded before the empty check, so an id first seen with nothing pending will
        // not replay names added for it later.
        loadedMediations.add(mediationId)
        if (pendingRequests.isEmpty()) {
            return
        }
        // Iterates a copy because matching names are removed from pendingRequests inside the loop.
        val pendingCopy = pendingRequests.toList()
        for (adUnitName in pendingCopy) {
            val adUnit = decisionMaker.getAdUnit(adUnitName)
            // A name with no unit gives null here, never equals mediationId, and stays pending.
            if (adUnit?.priority != mediationId) {
                continue
            }
            pendingRequests.remove(adUnitName)
            loadAdUnit(adUnitName,"initial_request")
        }
    }

    suspend fun getTodayImpressions(): Int {
        initTodayImpressions()
        return todayImpressions
    }

    suspend fun initAdUnit(mediationId: Int, adUnitName: String): Boolean {
        initLock.lock()
        try {
            if (adUnitsByName.containsKey(adUnitName)) {
                return false
            } else {
                // Only source type 2 is accepted; an already created name also returns false
                // above.
                if (AdUnitUtils.getSourceType(adUnitName) != 2) {
                    return false
                } else {
                    val defaultCountryConfig = AdUnitCatalog.instance!!
                    val isEligible = defaultCountryConfig.containsCountryCode(adUnitName)
                    if (!isEligible) {
                        Logger2.debug(TAG, "bannerModel: Mediation not eligible for adUnit: $adUnitName, Not Initializing..")
                        return false
                    } else {
                        val appOpenConfig = decisionMaker.getConfig().appOpenManager
                        val isAppOpenEnabled = appOpenConfig.enabled
                        // Proceeds only if app-open is enabled or the name equals the catalog's
                        // suffix for type 2.
                        return if (isAppOpenEnabled || adUnitName == AdUnitCatalog.instance!!.getSuffixForType(2)) {
                            val adUnitRegistry = AdUnitRegistry
                            IntHashCombiner.refresh()
                            val adUnitId = adUnitRegistry.getAdUnitId(adUnitName)
                            if (adUnitId.isEmpty()) {
                                Logger2.debug(TAG, "bannerModel: invalid adUnitId for source adUnit: $adUnitName, not initializing")
                                false
                            } else {
                                val sourceMediationId = AdUnitUtils.getMediationId(adUnitName)
                                if (sourceMediationId == -1) {
                                    Logger2.debug(TAG, "bannerModel: invalid mediation source adUnit: $adUnitName, not initializing")
                                    false
                                } else {
                                    Logger2.debug(TAG, "bannerModel: creating adUnit: $adUnitName")
                                    val pcbAdUnit = BannerAdUnit(adUnitName, adUnitId, sourceMediationId)
                                    // The unit is stored in the local map and the SDK's unit store
                                    // before any load is attempted.
                                    updateAdUnitMap(adUnitName, pcbAdUnit)

                                    val adUnitStore = AdSdk.getInstance().adUnits
                                    adUnitStore.add(pcbAdUnit)

                                    // Both branches return true: either the mediation is ready and
                                    // the unit loads now, or initialization is started and the
                                    // timeout coroutine decides.
                                    if (decisionMaker.isInitialized(sourceMediationId)) {
                                        Logger2.debug(TAG, "bannerModel: loading adUnit")
                                        loadAdUnit(adUnitName, "initial_request")
                                        true
                                    } else {
                                        Logger2.debug(TAG, "bannerModel: checking initStatus: initializing mediation: $sourceMediationId")
                                        decisionMaker.initializeMediation(sourceMediationId)
                                        initializingMediation = sourceMediationId

                                        initJob?.cancel()
                                        initJob = CoroutineLauncher.launchIo({ BannerLoadTimeoutCoroutine(mediationId, this@BannerMediator, sourceMediationId, pcbAdUnit, adUnitName).run() }) { }
                                        // join keeps initLock held until the coroutine finishes,
                                        // so other initAdUnit calls wait for it.
                                        initJob?.join()
                                        true
                                    }
                                }
                            }
                        } else {
                            false
                        }
                    }
                }
            }
        } finally {
            initLock.unlock()
        }
    }

    suspend fun initTodayImpressions() {
        try {
            // Unlocked fast path; the flag is checked again under the lock so that only one caller
            // runs the query.
            if (impressionsInitialized) {
                return
            }
            impressionsLock.lock()
            try {
                if (!impressionsInitialized) {
                    // Example: offset 3600 s and now 90000 s give local 93600, dayStart 86400 and
                    // localDayStart 82800, which is local midnight expressed in UTC seconds.
                    val nowSeconds = AdSdk.getInstance().clock.currentTimeMillis() / 1000L
                    val timeZoneOffset = AdSdk.getInstance().clock.timeZoneOffsetMillis() / 1000L
                    val localSeconds = nowSeconds + timeZoneOffset
                    // Start of the current local day, converted back to UTC seconds
                    val dayStart = (localSeconds / 86400L) * 86400L
                    val localDayStart = dayStart - timeZoneOffset

                    val historicalClient = AdmonMediation.getInstance().sessionData.dbHelper
                    todayImpressions = historicalClient.getImpsCountByType(2, -1, localDayStart, localDayStart)
                    // Set only after the query succeeds, so a failed query is retried on the next
                    // call.
                    impressionsInitialized = true
                }
            } finally {
                impressionsLock.unlock()
            }

            Logger2.debug(TAG, "bannerModel: Initialized today's banner impressions: $todayImpressions")
        } catch (e: Exception) {
            // On failure todayImpressions keeps its previous value, 0 if it was never loaded.
            Logger2.errorWithException(TAG, "bannerModel: Error initializing banner impressions", e)
        }
    }

    suspend fun setCeilFloor(pcbAdUnit: BannerAdUnit) {
        try {
            val appOpenManager = decisionMaker.getConfig().appOpenManager
            if (appOpenManager.showing) {
                ceilFloorCalculator.applyCeilFloor(pcbAdUnit, appOpenManager)
            } else {
                // Only the revenue and ceiling fields are reset here; the floor fields keep their
                // old values.
                Logger2.debug(TAG, "bannerModel: user not eligible for PCB, not setting ceil/floor")
                pcbAdUnit.updateRevenue(0.0)
                pcbAdUnit.ceilType = "no_ceil"
                pcbAdUnit.maxRevenue = "0.0"
                pcbAdUnit.cpmCeil = "0.0"
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "bannerModel: error in setCeilFloorForAdUnit", e)
        }
    }

    /**
     * A null name or unit stores nothing; the log reports whatever entry the name currently maps
     * to.
     */
    fun updateAdUnitMap(adUnitName: String?, adUnit: BannerAdUnit?) {
        if (adUnit != null && adUnitName != null) {
            adUnitsByName[adUnitName] = adUnit
        }
        adUnitName?.let { adUnitsByName[it] }?.let { Logger2.debug(TAG, "bannerModel: updateNameToAdUnitMap: ${it.toJsonObject()}") }
    }
}
