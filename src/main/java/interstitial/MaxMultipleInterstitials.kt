/*
 * Manages a pool of MAX interstitial ad units stored in InterstitialAdCache by placement name,
 * with unusedAdsMap mapping an adUnitId back to its name. Setup runs in passes:
 * scheduleInitializer picks the first placement, in sorted order, that has no ad object yet and
 * launches a delayed init coroutine for it, backing off by initAttempts. initialiseAdUnit creates
 * the ad object, loads it and schedules the next pass. checkAndLoad derives ceiling and floor
 * prices from config, applies them through adUnitManager, logs tracking and starts the load;
 * reload and checkTimeoutReload destroy stale ads and request again. The manager field holds
 * either a MaxManager or a ByteArray depending on the constructor, and appendData, consumeSlot and
 * setActive reuse enabled, stopped and maxInterstitialAdUnits for the buffer, so each method only
 * works in the mode its cast expects.
 */
package interstitial

import ad.model.AdUnitIt
import app.ads7.InterstitialAdCache
import ads.mediation2.MediationManager
import mediation.adapters.MaxMediationBridge
import com.applovin.mediation.ads.MaxInterstitialAd
import sdk.AdSdk as AdmonSdk
import ads.mediation2.adState
import ads.mediation2.sessionTracker
import app.ads.MediationErrorHandler
import app.ads.MultipleInterstitialsInitCoroutine
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.min
import kotlin.math.pow
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import mediation.max3.MaxController as MaxManager
import mediation.platform.AdUnitManager
import state.RvBackfillStatus
import app.download.Logger2
import app.download.CoroutineLauncher
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Arrays
import java.util.Formatter
import java.util.Locale

/**
 * The primary constructor leaves manager null, so controller must be set before any method that
 * casts manager to MaxManager.
 */
class MaxMultipleInterstitials() {

    /**
     * Gates checkAndLoad, isAvailable, makeRequest, appendData and consumeSlot; setActive sets it
     * only on a matching attempt number, and consumeSlot and disable clear it.
     */
    @JvmField
    var enabled: Boolean = false

    /**
     * consumeSlot sets this; setActive and disable clear it.
     */
    @JvmField
    var stopped: Boolean = false

    /**
     * scheduleInitializer launches an init pass only while this is above zero; appendData uses it
     * as the write position and byte count, and setActive and consumeSlot set or reduce it.
     */
    @JvmField
    var maxInterstitialAdUnits: Int = 0

    /**
     * Drives the scheduleInitializer delay and grows by one for each launched pass; setActive
     * enables only when its argument equals this value.
     */
    @JvmField
    var initAttempts: Int = 0

    // Either the MaxManager or, when created with a type, a growable byte buffer.
    @JvmField
    var manager: Any? = null

    // The name InterstitialController and the init coroutine give the manager.
    var controller: Any?
        get() = manager
        set(value) { manager = value }

    // The names InterstitialController gives them: count is the unit limit the initializer
    // schedules against, initialized the switch that checkAndLoad and isAvailable read, showing
    // the show flag the MAX listener clears.
    var count: Int
        get() = maxInterstitialAdUnits
        set(value) { maxInterstitialAdUnits = value }

    var initialized: Boolean
        get() = enabled
        set(value) { enabled = value }

    /** Set when a show starts; a failed or finished show clears it. */
    var showing: Boolean
        get() = stopped
        set(value) { stopped = value }

    /**
     * Same checks as isAvailable, so it is false whenever enabled is off.
     */
    fun isReady(placementName: String): Boolean = isAvailable(placementName)

    /**
     * Counts loaded units other than RV_BACKFILL.
     */
    fun readyCount(): Int = countLoadedInterstitials()

    /** Requests every unit that is neither loaded nor loading. */
    fun loadAll() {
        // The map key is passed as the placement name, and makeRequest returns early while enabled
        // is off, so nothing is requested then.
        for ((name, adUnit) in getAdUnits()) {
            if (adUnit != null && !adUnit.isLoaded && !adUnit.loadInProgress) makeRequest(name)
        }
    }

    /**
     * Buffer mode: manager becomes a 131-byte array and appends start writing at index 0, since
     * maxInterstitialAdUnits starts at 0.
     */
    constructor(initAttempts: Int) : this() {
        this.initAttempts = initAttempts
        val buffer = ByteArray(131)
        manager = buffer
        buffer[2] = 1
    }

    /**
     * For each loaded unit outside game placement 3, which updateAdUnitPlacements gives to
     * RV_BACKFILL, compares its idle time with the configured cooldown and reloads it once
     * exceeded.
     */
    suspend fun checkTimeoutReload() {
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: checkTimeoutReload")
        val iterator = this.getAdUnits().entries.iterator()
        while (iterator.hasNext()) {
            val adUnit = iterator.next().value
            if (adUnit == null || !adUnit.isLoaded || adUnit.gamePlacement == 3) {
                continue
            }
            val timeSinceNotUsed = adUnit.timeSinceNotUsed()
            val name = adUnit.name
            Logger2.debug(
                "Mediation: Max:",
                "MaxMultipleInterstitials: checkReloadTime: name - $name time since not used - $timeSinceNotUsed"
            )
            // The comparison is strict, so a unit idle for exactly the cooldown value is kept
            // until a later check.
            val reloadTime = (this.manager as MaxManager).configHolder.b_3.config.reloadNotShownCooldown
            if (adUnit.timeSinceNotUsed() <= reloadTime) {
                continue
            }
            Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: checkReloadTime: $name")
            val revenue = adUnit.getRevenue()
            val config = (this.manager as MaxManager).configHolder.b_3
            val reloadInfo = config.awaitReloadInfo()
            val value = "$revenue@$reloadInfo"
            val adUnitInfo = "${adUnit.adUnitId}@${adUnit.name}"
            // Logged before reload because reload resets the unit's revenue to 0.0, and this
            // record keeps the value the ad had.
            MediationManager.logMaxTracking("multiple_interstitials", "ad_destroy", "success", "ad_exceed_not_shown", value, adUnitInfo)
            // reload does nothing while a load is in progress for this unit.
            this.reload(adUnit.name)
        }
    }

    /**
     * Returns immediately when multiple interstitials are switched off in the config holder.
     */
    fun scheduleInitializer() {
        val maxManager = this.manager as MaxManager
        if (!maxManager.configHolder.b_3.multipleInterstitialsEnabled) {
            return
        }
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: scheduleInterstitialAdUnitInitializer")
        val j: Long
        // Example delays: attempt 0 gives 0 ms, 1 gives 10000 ms, 2 gives 20000 ms, 3 gives 40000
        // ms, and 4 or more stay at 40000 ms.
        if (this.initAttempts == 0) {
            j = 0
        } else {
            // Exponential backoff capped at 40 seconds
            j = ((1000 * min(40.0, 10.0 * 2.0.pow((this.initAttempts - 1).toDouble())))).toLong()
        }
        // Sorting fixes the order in which units are initialized; the loop stops at the first unit
        // that is not RV_BACKFILL and has no ad object, leaving str empty if none qualifies.
        val interstitialPlacementNames = InterstitialAdCache.adUnitInfoByName.keys.toMutableList()
        interstitialPlacementNames.sort()
        val iterator = interstitialPlacementNames.iterator()
        var str: String
        while (true) {
            if (!iterator.hasNext()) {
                str = ""
                break
            }
            val adUnitByName = InterstitialAdCache.getAdUnitInfo(iterator.next())
            if (adUnitByName != null && adUnitByName.name != "RV_BACKFILL" && InterstitialAdCache.getInterstitialAd(adUnitByName.adUnitId) == null) {
                str = adUnitByName.adUnitId
                break
            }
        }
        // Turns the chosen adUnitId back into a name through unusedAdsMap and then into the unit,
        // so placement2 stays null unless that map knows the id.
        val namesByAdUnitId = InterstitialAdCache.unusedAdsMap
        val placement: String? = if (!namesByAdUnitId.containsKey(str)) {
            null
        } else {
            namesByAdUnitId[str]
        }
        val placement2: AdUnitIt? = if (placement == null) {
            null
        } else {
            InterstitialAdCache.getAdUnitInfo(placement)
        }
        // Held in an ObjectRef so the same label object is handed to the coroutine; it reads as
        // config key, "@", and the number of units with an ad object, such as "key@2".
        val objectRef = ObjectRef<String>()
        objectRef.element = maxManager.configHolder.b_3.configurationKey() + "@" + this.countInitializedAdUnits()
        Logger2
            .debug(
                "Mediation: Max:",
                "MaxMultipleInterstitials: init logic: maxInterstitialAdUnits: " + this.maxInterstitialAdUnits + " delayMillis: " + j
            )
        // Both a positive unit count and a found unit are needed; initAttempts is increased before
        // the launch so the next pass waits longer.
        if (this.maxInterstitialAdUnits > 0 && placement2 != null) {
            this.initAttempts++
            CoroutineLauncher.launchDelayed(
                MultipleInterstitialsInitCoroutine(
                    this, j, placement2,
                    objectRef
                ),
                j,
                MediationErrorHandler(0)
            )
            return
        }
        // Reached when no uninitialized unit is left or the count is zero, and records completion
        // with the label built above.
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: init logic: init completed for all adUnits")
        val tracker = MediationManager
        tracker.logMaxTracking("multiple_interstitials", "ad_unit_init", objectRef.element, "completed", "", "")
    }

    // Appends data[offset, limit) to the buffer while enabled, doubling its capacity when needed.
    fun appendData(data: ByteArray, offset: Int, limit: Int) {
        // Ignored while enabled is off. Example of growth: a 131-byte buffer at position 120
        // receiving 20 bytes needs 140, so it is copied into a 280-byte array.
        if (!this.enabled) {
            return
        }
        val readLength = limit - offset
        val buffer = this.manager as ByteArray
        if (buffer.size < this.maxInterstitialAdUnits + readLength) {
            this.manager = Arrays.copyOf(buffer, (this.maxInterstitialAdUnits + readLength) * 2)
        }
        // Reads manager again because the line above may have replaced the array.
        System.arraycopy(data, offset, this.manager as ByteArray, this.maxInterstitialAdUnits, readLength)
        this.maxInterstitialAdUnits += readLength
    }

    /**
     * Resolves a unit by id, or by the default placement when str is null, empty or "null", then
     * applies dynamic pricing and starts a load, returning the result of
     * loadInterstitialPlacement, or true early when the unit is already loaded and available.
     */
    fun checkAndLoad(str: String?): Boolean {
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: checkAndLoad: adUnitId - $str")
        if (!this.enabled) {
            return false
        }
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: Calling to load interstitial $str")
        val adUnitById: AdUnitIt? = if (str != null && str.length != 0 && str != "null") {
            this.getAdUnitById(str)
        } else {
            this.getAdUnit(getDefaultPlacementName())
        }
        if (adUnitById == null) {
            Logger2.error("Mediation: Max:", "MaxMultipleInterstitials: adUnit not present for multiple interstitial in load $str")
            return false
        }
        if (adUnitById.isLoaded && this.isAvailable(adUnitById.name)) {
            Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: Interstitial load already in progress")
            return true
        }
        // Request count, timestamp and loadInProgress are updated and stored before any pricing,
        // so later counts and reload's in-progress check see this request.
        adUnitById.incrementRequestCount()
        adUnitById.setRequestTimeStamp()
        adUnitById.loadInProgress = true
        this.putAdUnit(adUnitById.name, adUnitById)
        // With no bucket data the ceiling bucket stays -1, the price strings are empty and
        // reloadCap is 0.
        val pricing = (this.manager as MaxManager).configHolder.b_3.getAdLoadedBucketData()
        var cpmCeilToSet: Int = -1
        if (pricing != null) {
            cpmCeilToSet = pricing.bucket
        }
        val cpmCeilValueToSet: String = pricing?.cpmCeil ?: ""
        var cpmFloorValueToSet: String = pricing?.cpmFloor ?: ""
        val reloadCap: Int = pricing?.reloadCap ?: 0
        var loadCap: String = pricing?.trackingData ?: ""
        val countLoadedAds = this.countLoadedInterstitials()
        val countInitializedAds = this.countInitializedAdUnits()
        val isRvBackfillAvailable = isAvailable("RV_BACKFILL")
        // Label format is key@loaded@initialized@backfillAvailable, for example "key@2@3@false".
        val sb2 = (this.manager as MaxManager).configHolder.b_3.configurationKey() + "@" +
            StringBuilder().append(countLoadedAds).append("@").append(countInitializedAds).append("@").append(isRvBackfillAvailable)
        val ceilDynamicBidsEnabled: Boolean
        val floorDynamicBidsEnabled: Boolean
        // RV_BACKFILL never gets dynamic ceiling or floor prices.
        if (adUnitById.name != "RV_BACKFILL") {
            val config = (this.manager as MaxManager).configHolder.b_3
            if (config.dynamicBidsEnabled && pricing != null) {
                val i2: Int = adUnitById.retryCount
                Logger2
                    .debug(
                        "Mediation: Max:",
                        "MaxMultipleInterstitials: Dynamic Bids: reloadCap - " + reloadCap + " cpmCeilValueToSet - " + cpmCeilValueToSet + " cpmFloorValueToSet - " + cpmFloorValueToSet + " retryCount - " + i2
                    )
                ceilDynamicBidsEnabled = !(cpmCeilValueToSet.length == 0 || cpmCeilValueToSet == "null")
                // The floor applies only with floorSwitch 1, a non-empty floor, and either
                // reloadCap -1 or retryCount within the cap; with reloadCap 2 a unit at retryCount
                // 3 gets no floor.
                if (config.config.floorSwitch == 1 && (reloadCap == -1 || adUnitById.retryCount <= reloadCap) && cpmFloorValueToSet.length != 0 && cpmFloorValueToSet != "null") {
                    var localTimeModifier: Double = 1.0
                    try {
                        // Uses the device's local hour; ranges are half-open [first, second), the
                        // first match wins, and any error leaves the multiplier at 1.0.
                        val hour = LocalDateTime.ofInstant(Clock.systemUTC().instant(), ZoneId.systemDefault()).hour
                        for (pair in config.config.localTimeFloorModifier as List<Pair<Pair<Int, Int>, Double>>) {
                            val range = pair.first
                            val value = pair.second
                            if (hour >= range.first && hour < range.second) {
                                Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: getLocalTimeModifier range - " + range.first + "-" + range.second + " value - " + value)
                                localTimeModifier = value.toDouble()
                                break
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.exception("Mediation: Max:", "MaxMultipleInterstitials: could not calculate local time floor modifier", e)
                    }
                    // Example: floor "2.0" at a 1.5 multiplier becomes "3.0"; a floor that does
                    // not parse as a number throws here.
                    cpmFloorValueToSet = (cpmFloorValueToSet.toDouble() * localTimeModifier).toString()
                    Logger2
                        .debug(
                            "Mediation: Max:",
                            "MaxMultipleInterstitials: Dynamic Bids: Adjusting floor with local time multiplier - " + localTimeModifier + " final cpmFloorValueToSet=" + cpmFloorValueToSet
                        )
                    // The multiplier becomes an extra "@" field of the tracking data stored on the
                    // unit below.
                    loadCap = loadCap + "@" + localTimeModifier
                    floorDynamicBidsEnabled = true
                } else {
                    floorDynamicBidsEnabled = false
                }
                val str2 = if (ceilDynamicBidsEnabled) {
                    cpmCeilValueToSet
                } else {
                    ""
                }
                val str3 = if (floorDynamicBidsEnabled) {
                    cpmFloorValueToSet
                } else {
                    ""
                }
                val maxManager = this.manager as MaxManager
                val isFloorCeilSet: Boolean
                // The floor is passed only when floorSwitch is 1; otherwise null is sent and only
                // the ceiling is set.
                if ((maxManager.configHolder.b_3).config.floorSwitch == 1) {
                    isFloorCeilSet = maxManager.adUnitManager.setAdUnitFloorCeilingRevenue(adUnitById, str2, str3)
                } else {
                    isFloorCeilSet = maxManager.adUnitManager.setAdUnitFloorCeilingRevenue(adUnitById, str2, null)
                }
                // The unit keeps the new prices only if adUnitManager accepted them; tracking data
                // with fewer than five "@" fields leaves the floor price group, level and exact
                // fields unchanged.
                if (isFloorCeilSet) {
                    adUnitById.cpmCeil = str2
                    adUnitById.updateCpmFloor(str3)
                    adUnitById.cpmCeilToSet = cpmCeilToSet
                    adUnitById.cpmCeilStringToSet = loadCap
                    val strSplitOnNoRegex2 = loadCap.split("@")
                    if (strSplitOnNoRegex2.size >= 5) {
                        adUnitById.updateFloorPriceGroup(strSplitOnNoRegex2.get(0))
                        adUnitById.floorPriceSetAt = strSplitOnNoRegex2.get(1)
                        adUnitById.updateFloorPriceLevel(strSplitOnNoRegex2.get(2))
                        adUnitById.floorPriceExact = strSplitOnNoRegex2.get(3)
                        adUnitById.floorPriceExactStringToSet = strSplitOnNoRegex2.get(4)
                    }
                    this.putAdUnit(adUnitById.name, adUnitById)
                }
            } else {
                floorDynamicBidsEnabled = false
                ceilDynamicBidsEnabled = false
            }
            // Logs the prices stored on the unit, which are the earlier ones when
            // setAdUnitFloorCeilingRevenue returned false.
            if (ceilDynamicBidsEnabled || floorDynamicBidsEnabled) {
                val pcfValues = adUnitById.cpmCeil + "@" + adUnitById.cpmFloor + "@" + adUnitById.requestCount
                val adUnitInfo = "${adUnitById.adUnitId}@${adUnitById.name}"
                MediationManager.logMaxTracking("multiple_interstitials", "pcf_set", sb2, pcfValues, "", adUnitInfo)
            }
        } else {
            floorDynamicBidsEnabled = false
            ceilDynamicBidsEnabled = false
        }
        val requestCounts = "${adUnitById.retryCount}@${adUnitById.requestCount}"
        // Format: bucket@ceil@ceilEnabled@floor@floorEnabled@trackingData, using the floor after
        // any local-time multiplier.
        val pricingValues = StringBuilder().append(cpmCeilToSet).append("@").append(cpmCeilValueToSet).append("@")
                .append(ceilDynamicBidsEnabled).append("@").append(cpmFloorValueToSet).append("@").append(floorDynamicBidsEnabled)
                .append("@").append(loadCap).toString()
        val requestAdUnitInfo = "${adUnitById.adUnitId}@${adUnitById.name}@${this.getPricePoint()}"
        MediationManager.logMaxTracking("multiple_interstitials", "request", sb2, requestCounts, pricingValues, requestAdUnitInfo)
        // Counted for every request that gets this far, whether or not dynamic pricing applied.
        AdmonSdk.getInstance().adState.sessionTracker.onInterstitialRequest()
        // Creates the shared bridge with empty network names on first use so recordLoadRequest has
        // an instance to record on.
        if (MaxMediationBridge.INSTANCE == null) {
            val bridge = MaxMediationBridge()
            bridge.bannerNetwork = ""
            bridge.interstitialNetwork = ""
            bridge.rewardedNetwork = ""
            MaxMediationBridge.INSTANCE = bridge
        }
        MaxMediationBridge.recordLoadRequest(1, adUnitById.adUnitId)
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: Request interstitial placement")
        val maxManager = this.manager as MaxManager
        val adapter = maxManager.adUnitManager
        // interstitialStatus from amazonFeatures is passed to the load, and the load's result
        // becomes the method's result.
        val apsEnabled = maxManager.amazonFeatures.interstitialStatus
        val loadInterstitialPlacement = adapter.loadInterstitialPlacement(adUnitById, apsEnabled)
        // Tagged "retry" only when retryCount is above 1; otherwise "fresh".
        val str6 = (if (adUnitById.retryCount > 1) "retry" else "fresh") + "@" + adUnitById.cpmCeil + "@" + adUnitById.cpmFloor
        val placementIdToAdUnitId = "${adUnitById.requestCount}@@@${adUnitById.adUnitId}"
        val tracker = MediationManager
        val typet = adUnitById.getType().toString()
        tracker.logAdUnitEvent(adUnitById, "request", typet, str6, placementIdToAdUnitId)
        return loadInterstitialPlacement
    }

    /**
     * Delegates to adUnitManager; needs manager mode.
     */
    fun createInterstitialAdObj(adUnit: AdUnitIt) {
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: createInterstitialAdObj: adUnitId - ${adUnit.adUnitId}")
        (this.manager as MaxManager).adUnitManager.createInterstitialAd(adUnit)
    }

    /**
     * Buffer mode: acts only while enabled, subtracting i from the count, turning enabled off and
     * stopped on, so a second call returns false until setActive runs again. Example: count 3 and
     * consumeSlot(1) leave 2.
     */
    fun consumeSlot(i: Int): Boolean {
        if (!this.enabled) {
            return false
        }
        this.maxInterstitialAdUnits -= i
        this.enabled = false
        this.stopped = true
        return true
    }

    /**
     * Two lookups, id to name through unusedAdsMap and then name to unit; either missing gives
     * null.
     */
    fun getAdUnitById(adUnitId: String): AdUnitIt? {
        val namesByAdUnitId = InterstitialAdCache.unusedAdsMap
        val containsKey = namesByAdUnitId.containsKey(adUnitId)
        val name: String? = if (!containsKey) {
            null
        } else {
            namesByAdUnitId[adUnitId]
        }
        return if (name != null) InterstitialAdCache.getAdUnitInfo(name) else null
    }

    fun getAdUnit(name: String): AdUnitIt? {
        return InterstitialAdCache.getAdUnitInfo(name)
    }

    /**
     * Uses the manager's first placement name, so that list must not be empty; revenue times 1000
     * is printed with six decimals in Locale.US, so 0.0025 gives "interstitial_0-2.500000", and
     * zero or a missing unit gives "".
     */
    fun getPricePoint(): String {
        val maxManager = this.manager as MaxManager
        val str = maxManager.getInterstitialPlacementNames().get(0)
        val adUnit = maxManager.getAdUnit(str)
        val d: Double = if (adUnit != null) {
            adUnit.getRevenue() * 1000
        } else {
            0.0
        }
        return if (d == 0.0) {
            ""
        } else {
            val formatter = Formatter(Locale.US)
            formatter.format("%.6f", d)
            val formatted = formatter.toString()
            formatter.close()
            "$str-$formatted"
        }
    }

    fun getAdUnits(): HashMap<String, AdUnitIt?> {
        return InterstitialAdCache.adUnitInfoByName
    }

    /**
     * Counts units other than RV_BACKFILL that have an ad object, loaded or not;
     * scheduleInitializer uses this in its label.
     */
    fun countInitializedAdUnits(): Int {
        var s = 0
        for ((_, adUnit) in InterstitialAdCache.adUnitInfoByName) {
            if (adUnit != null && adUnit.name != "RV_BACKFILL" && InterstitialAdCache.getInterstitialAd(adUnit.adUnitId) != null) {
                s++
            }
        }
        return s
    }

    /**
     * Counts only units whose isLoaded flag is set, excluding RV_BACKFILL.
     */
    fun countLoadedInterstitials(): Int {
        var i = 0
        for ((_, adUnit) in this.getAdUnits()) {
            if (adUnit != null && adUnit.isLoaded && adUnit.name != "RV_BACKFILL") {
                i++
            }
        }
        return i
    }

    /**
     * A unit missing from the cache is created and registered with adUnitManager first; invalid
     * names or ids return with a warning. With createAdObj it also creates the ad, loads it and,
     * except for RV_BACKFILL, schedules the next initializer pass.
     */
    fun initialiseAdUnit(interstitialName: String, interstitialAdUnitId: String?, createAdObj: Boolean) {
        Logger2.debug(
            "Mediation: Max:",
            "MaxMultipleInterstitials: initialiseAdUnit: interstitialName - $interstitialName interstitialAdUnitId - $interstitialAdUnitId adObj - $createAdObj"
        )
        var adUnit = this.getAdUnit(interstitialName)
        if (adUnit == null) {
            adUnit = createInterstitialAdUnit(interstitialName, interstitialAdUnitId)
            if (adUnit == null) {
                Logger2.warn("Mediation: Max:", "MaxMultipleInterstitials: Interstitial could not assign ad unit Id")
                return
            }
            this.putAdUnit(interstitialName, adUnit)
            (this.manager as MaxManager).adUnitManager.registerInterstitialAdUnitId(interstitialAdUnitId, interstitialName)
        }
        val adUnitJson = buildJsonObject {
            put("name", adUnit.name)
            put("mediationAdType", adUnit.mediationAdType)
            put("gamePlacement", adUnit.gamePlacement)
            put("adUnitId", adUnit.adUnitId)
            put("trackAdType", adUnit.trackAdType)
            put("requestTimeStamp", adUnit.requestTimeStamp)
            put("loadTimeStamp", adUnit.loadTimeStamp)
            put("viewTimeStamp", adUnit.viewTimeStamp)
            put("retryCount", adUnit.retryCount)
            put("requestCount", adUnit.requestCount)
            put("viewCount", adUnit.viewCount)
            put("loadInProgress", JsonPrimitive(adUnit.loadInProgress))
            put("isLoaded", JsonPrimitive(adUnit.isLoaded))
            put("revenue", adUnit.getRevenue())
            put("cpmCeil", adUnit.cpmCeil)
            put("cpmFloor", adUnit.cpmFloor)
        }
        Logger2.debug(
            "Mediation: Max:",
            "MaxMultipleInterstitials: init logic: initialiseAdUnit: adUnit - $adUnitJson createAdObj - $createAdObj"
        )
        if (createAdObj) {
            this.createInterstitialAdObj(adUnit)
            // Passes the id, so a null id falls back to the default placement inside checkAndLoad.
            this.checkAndLoad(interstitialAdUnitId)
            if (interstitialName == "RV_BACKFILL") {
                return
            }
            Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: init logic: scheduleInterstitialAdUnitInitializer")
            val initDelay = (this.manager as MaxManager).configHolder.b_3.config.timeToInitialize
            // timeToInitialize is in seconds and -1 means 30: a value of 5 waits 5000 ms, -1 waits
            // 30000 ms.
            val delayMillis = ((if (initDelay == -1) 30 else initDelay) * 1000).toLong()
            CoroutineLauncher.launchDelayed({ scheduleInitializer() }, delayMillis, MediationErrorHandler(0))
        }
    }

    /**
     * Returns false while enabled is off or the unit is missing; RV_BACKFILL must also be
     * unblocked and within rewarded limits.
     */
    fun isAvailable(placementName: String): Boolean {
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: isAvailable: placementName - $placementName")
        if (!this.enabled) {
            return false
        }
        if (placementName == "RV_BACKFILL") {
            if ((AdmonSdk.getInstance().adState.rvBackfill.status as RvBackfillStatus).isBlocked) {
                return false
            }
            if (AdmonSdk.getInstance().adState.rewardedLimits.enabled) {
                val level = AdmonSdk.getInstance().adState.rewardedLimits.level
                // With limits on, level 1 blocks once three or more were shown this session, and
                // level 2 or above always blocks; level 1 with two shown passes.
                if (level == 1 && AdmonSdk.getInstance().adState.rewardedLimits.session.shownCount >= 3 || level >= 2) {
                    return false
                }
            }
        }
        val adUnit = this.getAdUnit(placementName)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxMultipleInterstitials: adUnit not present for interstitial in isAvailable")
            return false
        }
        // Needs both the unit's own isLoaded flag and the ad unit manager's readiness check.
        return adUnit.isLoaded && AdUnitManager.isInterstitialReady(adUnit)
    }

    /**
     * Empty or "null" names use the default placement; unknown names are ignored, and the unit's
     * id is passed so checkAndLoad resolves it again through unusedAdsMap.
     */
    fun makeRequest(placementName: String) {
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: load")
        if (!this.enabled) {
            return
        }
        val placementName2: String = if (placementName.length == 0 || placementName == "null") {
            getDefaultPlacementName()
        } else {
            placementName
        }
        val adUnit = this.getAdUnit(placementName2)
        if (adUnit != null) {
            this.checkAndLoad(adUnit.adUnitId)
        }
    }

    /**
     * Skips units still loading; otherwise destroys and clears the cached ad, zeroes revenue,
     * marks the unit unloaded, creates a new ad object before requesting, and while enabled is off
     * the new ad stays unloaded.
     */
    fun reload(placementName: String) {
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: reload - $placementName")
        val adUnit = this.getAdUnit(placementName)
        if (adUnit == null) {
            Logger2.error("Mediation: Max:", "MaxMultipleInterstitials: adUnit not present for interstitial in reload")
            return
        }
        if (adUnit.loadInProgress) {
            return
        }
        Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: destroying adObj - ${adUnit.adUnitId}")
        val ad: MaxInterstitialAd? = InterstitialAdCache.getInterstitialAd(adUnit.adUnitId)
        if (ad == null) {
            Logger2.error("Mediation: Max:", "MaxInterstitials: adObj not present for interstitial in reloadInterstitial")
        } else {
            Logger2.debug("Mediation: Max:", "MaxInterstitials: destroying adObj - " + ad.adUnitId)
            ad.destroy()
            InterstitialAdCache.setInterstitialAd(adUnit.adUnitId, null)
        }
        adUnit.updateRevenue(0.0)
        adUnit.setLoaded(false)
        this.putAdUnit(adUnit.name, adUnit)
        this.createInterstitialAdObj(adUnit)
        this.makeRequest(placementName)
    }

    /**
     * Unlike consumeSlot, leaves maxInterstitialAdUnits unchanged and clears stopped.
     */
    fun disable() {
        this.enabled = false
        this.stopped = false
    }

    // Resets each ad unit's game placement from its name.
    fun updateAdUnitPlacements() {
        for ((_, adUnit) in this.getAdUnits()) {
            if (adUnit != null) {
                val lowerCase = "INTERSTITIAL".lowercase()
                val name = adUnit.name
                // The match is case-sensitive on lowercase "interstitial"; names matching neither
                // rule keep their placement, but every unit is still written back.
                if (name.contains(lowerCase, false)) {
                    adUnit.gamePlacement = 1
                } else if (name == "RV_BACKFILL") {
                    adUnit.gamePlacement = 3
                }
                this.putAdUnit(name, adUnit)
            }
        }
    }

    /**
     * check throws IllegalStateException if already enabled; a mismatched attempt number leaves
     * enabled off and the count and stopped untouched, while a match sets the count to 3.
     */
    fun setActive(initAttempts: Int) {
        check(!this.enabled)
        this.enabled = initAttempts == this.initAttempts
        if (this.enabled) {
            this.maxInterstitialAdUnits = 3
            this.stopped = false
        }
    }

    /**
     * Writes through to the shared cache, so every lookup here sees the change; a null unit can be
     * stored.
     */
    fun putAdUnit(name: String, adUnit: AdUnitIt?) {
        InterstitialAdCache.setAdUnitInfo(name, adUnit)
    }

    companion object {

        @JvmStatic
        fun createInterstitialAdUnit(placementName: String?, adUnitId: String?): AdUnitIt? {
            Logger2.debug("Mediation: Max:", "MaxMultipleInterstitials: createInterstitialAdUnit: name - $placementName adUnitId - $adUnitId")
            if (placementName != null && placementName.length != 0 && placementName != "null") {
                val lowerCase = "INTERSTITIAL".lowercase()
                if (placementName.contains(lowerCase, false) || placementName == "RV_BACKFILL") {
                    val interstitialAdType: Int = if (!placementName.contains(lowerCase, false)) 3 else 1
                    val nature: String = if (placementName.contains(lowerCase, false)) "interstitial" else "w2e"
                    if (adUnitId != null && adUnitId.length != 0 && adUnitId != "null") {
                        return AdUnitIt(placementName, interstitialAdType, adUnitId, nature, 1)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getDefaultPlacementName(): String {
            val lowerCase = "INTERSTITIAL".lowercase()
            return lowerCase + "_0"
        }
    }
}
