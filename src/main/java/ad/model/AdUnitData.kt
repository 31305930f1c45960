/*
 * Keeps the state of one mediated ad unit: its identity and placement, timestamps in whole
 * seconds, request, retry and view counters, and the price strings for ceilings, floors and bids.
 * onAdRequest bumps the request count, records the reason, and reads and updates the per-unit and
 * per-placement totals held by the shared historical client. The stamp setters record WallClock
 * time, and the getTimeSince methods turn those stamps into elapsed seconds, or -1 while a stamp
 * is unset. getRevenue and getBidPrice prefer AutomationData's values when automation is on. The
 * 43 constructor fields round-trip through kotlinx.serialization via writeSelf and the seen-mask
 * constructor; the properties declared in the body are outside that round trip.
 */
package ad.model

import app.ads6.AutomationData
import time.WallClock
import sdk.AdSdk
import app.download.AdInitializer
import app.download.Logger2
import app.historical.HistoricalStats
import app.historical.RequestCounter
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import ads.mediation2.analytics

/**
 * The JvmName renames on isLoaded's setter and on the revenue and bidPrice getters keep them from
 * clashing on the JVM with the class's own setLoaded, getRevenue and getBidPrice. From Kotlin,
 * revenue and bidPrice read the stored values, while getRevenue() and getBidPrice() may return
 * AutomationData's values instead. Every default here is repeated in writeSelf's comparisons, so
 * changing one means changing both.
 */
@Serializable
abstract class AdUnitData(
    @JvmField var name: String = "",
    @JvmField var mediationAdType: Int = 0,
    @JvmField var gamePlacement: Int = 0,
    @JvmField var adUnitId: String = "",
    var trackAdType: String = "",
    var priority: Int = 1,
    var requestTimeStamp: Long = 0L,
    var retryTimeStamp: Long = 0L,
    var loadTimeStamp: Long = 0L,
    var viewTimeStamp: Long = 0L,
    var clickTimeStamp: Long = 0L,
    var closeTimeStamp: Long = 0L,
    var impressionTimeStamp: Long = 0L,
    var expireTimeStamp: Long = 0L,
    var retryCount: Int = 0,
    var requestCount: Int = 0,
    var lastRetryCount: Int = 0,
    var viewCount: Int = 0,
    var clickCount: Int = 0,
    var networkIndex: Int = -1,
    var waterfallIndex: Int = 0,
    var lineItemIndex: Int = -1,
    var cacheHitCount: Int = 0,
    var cacheLoadCount: Int = 0,
    var loadInProgress: Boolean = false,
    @set:JvmName("setLoadedFlag") var isLoaded: Boolean = false,
    @get:JvmName("getStoredRevenue") var revenue: Double = 0.0,
    var cpmCeil: String = "0.0",
    var cpmFloor: String = "0.0",
    var adRequestId: String = "",
    var adNetworkName: String = "",
    @get:JvmName("getStoredBidPrice") var bidPrice: String = "",
    var bidId: String = "",
    var creativeId: String = "",
    var adSourceId: String = "",
    var average: String = "0.0",
    var maxRevenue: String = "0.0",
    var floorPrice: String = "0.0",
    var multiplierType: String = "other_multiplier",
    var ceilType: String = "no_ceil",
    var floorType: String = "no_floor",
    var multiplier: Double = 1.0,
    var bidding: Boolean = false
) {

    // Fills the unit's identity from the caller, and every other field keeps the primary
    // constructor's default; the values passed explicitly below equal those defaults. A null name
    // or track type becomes an empty string, which writeSelf then treats as the default.
    constructor(
        name: String?, adMediationType: Int, gamePlacement: Int,
        priority: Int, adUnitId: String, adTrackType: String?
    ) : this (
        networkIndex = -1,
        lineItemIndex = -1,
        cpmCeil = "0.0",
        cpmFloor = "0.0",
        adRequestId = "",
        adNetworkName = "",
        bidPrice = "",
        bidId = "",
        creativeId = "",
        adSourceId = "",
        average = "0.0",
        maxRevenue = "0.0",
        floorPrice = "0.0",
        multiplierType = "other_multiplier",
        ceilType = "no_ceil",
        floorType = "no_floor",
        multiplier = 1.0
    )
    {
        //Custom constructor alternative
        this.name = name.orEmpty()
        this.mediationAdType = adMediationType
        this.gamePlacement = gamePlacement
        this.adUnitId = adUnitId
        this.trackAdType = adTrackType.orEmpty()
        this.priority = priority
    }

    /**
     * The constructor AdUnitItSerializer and AdUnitRvSerializer call: bit i of seen0 (elements 0-31)
     * and seen1 (32-42) tells whether element i was decoded; an absent element keeps its default.
     * Element i is the field at the same place in the serializers' list ("_mediationSource" is
     * priority, "_gameViewRequestTimeStamp" impressionTimeStamp, "isAutomationLoad" bidding...).
     */
    constructor(
        seen0: Int,
        seen1: Int,
        name: String?,
        mediationAdType: Int,
        gamePlacement: Int,
        adUnitId: String?,
        trackAdType: String?,
        priority: Int,
        requestTimeStamp: Long,
        retryTimeStamp: Long,
        loadTimeStamp: Long,
        viewTimeStamp: Long,
        impressionTimeStamp: Long,
        expireTimeStamp: Long,
        clickTimeStamp: Long,
        closeTimeStamp: Long,
        retryCount: Int,
        requestCount: Int,
        lastRetryCount: Int,
        viewCount: Int,
        clickCount: Int,
        networkIndex: Int,
        waterfallIndex: Int,
        lineItemIndex: Int,
        cacheHitCount: Int,
        cacheLoadCount: Int,
        loadInProgress: Boolean,
        isLoaded: Boolean,
        revenue: Double,
        cpmCeil: String?,
        cpmFloor: String?,
        adRequestId: String?,
        adNetworkName: String?,
        bidPrice: String?,
        bidId: String?,
        creativeId: String?,
        adSourceId: String?,
        average: String?,
        maxRevenue: String?,
        floorPrice: String?,
        multiplierType: String?,
        ceilType: String?,
        floorType: String?,
        multiplier: Double,
        bidding: Boolean
    ) : this() {
        // this() has already set every default, so only flagged elements overwrite it. A flagged
        // string element that arrives null fails here with a NullPointerException from !!.
        // Example: seen0 = 33 (bits 0 and 5) sets only name and priority.
        if (seen0 and 1 != 0) this.name = name!!
        if (seen0 and 2 != 0) this.mediationAdType = mediationAdType
        if (seen0 and 4 != 0) this.gamePlacement = gamePlacement
        if (seen0 and 8 != 0) this.adUnitId = adUnitId!!
        if (seen0 and 16 != 0) this.trackAdType = trackAdType!!
        if (seen0 and 32 != 0) this.priority = priority
        if (seen0 and 64 != 0) this.requestTimeStamp = requestTimeStamp
        if (seen0 and 128 != 0) this.retryTimeStamp = retryTimeStamp
        if (seen0 and 256 != 0) this.loadTimeStamp = loadTimeStamp
        if (seen0 and 512 != 0) this.viewTimeStamp = viewTimeStamp
        // Element 10 is impressionTimeStamp even though clickTimeStamp is declared earlier in the
        // primary constructor: the masks follow the element order that writeSelf uses, not the
        // declaration order.
        if (seen0 and 1024 != 0) this.impressionTimeStamp = impressionTimeStamp
        if (seen0 and 2048 != 0) this.expireTimeStamp = expireTimeStamp
        if (seen0 and 4096 != 0) this.clickTimeStamp = clickTimeStamp
        if (seen0 and 8192 != 0) this.closeTimeStamp = closeTimeStamp
        if (seen0 and 16384 != 0) this.retryCount = retryCount
        if (seen0 and 32768 != 0) this.requestCount = requestCount
        if (seen0 and 65536 != 0) this.lastRetryCount = lastRetryCount
        if (seen0 and 131072 != 0) this.viewCount = viewCount
        if (seen0 and 262144 != 0) this.clickCount = clickCount
        if (seen0 and 524288 != 0) this.networkIndex = networkIndex
        if (seen0 and 1048576 != 0) this.waterfallIndex = waterfallIndex
        if (seen0 and 2097152 != 0) this.lineItemIndex = lineItemIndex
        if (seen0 and 4194304 != 0) this.cacheHitCount = cacheHitCount
        if (seen0 and 8388608 != 0) this.cacheLoadCount = cacheLoadCount
        if (seen0 and 16777216 != 0) this.loadInProgress = loadInProgress
        if (seen0 and 33554432 != 0) this.isLoaded = isLoaded
        if (seen0 and 67108864 != 0) this.revenue = revenue
        if (seen0 and 134217728 != 0) this.cpmCeil = cpmCeil!!
        if (seen0 and 268435456 != 0) this.cpmFloor = cpmFloor!!
        if (seen0 and 536870912 != 0) this.adRequestId = adRequestId!!
        if (seen0 and 1073741824 != 0) this.adNetworkName = adNetworkName!!
        // Int.MIN_VALUE is bit 31 alone, the last bit of seen0, so element 31 (bidPrice) still
        // fits in the first mask.
        if (seen0 and Int.MIN_VALUE != 0) this.bidPrice = bidPrice!!
        // seen1 starts again at bit 0 for element 32, so element n above 31 is bit n - 32; for
        // example, average (element 35) is bit 3, value 8.
        if (seen1 and 1 != 0) this.bidId = bidId!!
        if (seen1 and 2 != 0) this.creativeId = creativeId!!
        if (seen1 and 4 != 0) this.adSourceId = adSourceId!!
        if (seen1 and 8 != 0) this.average = average!!
        if (seen1 and 16 != 0) this.maxRevenue = maxRevenue!!
        if (seen1 and 32 != 0) this.floorPrice = floorPrice!!
        if (seen1 and 64 != 0) this.multiplierType = multiplierType!!
        if (seen1 and 128 != 0) this.ceilType = ceilType!!
        if (seen1 and 256 != 0) this.floorType = floorType!!
        if (seen1 and 512 != 0) this.multiplier = multiplier
        if (seen1 and 1024 != 0) this.bidding = bidding
    }

    // Counts requests per ad unit and per placement, except for retries.
    fun onAdRequest(requestReason: String) {
        // Counted on every call, retries included. lastRetryCount keeps the retry attempt this
        // request was made at, and loadTrigger keeps the reason.
        requestCount++
        lastRetryCount = retryCount
        loadTrigger = requestReason
        val historicalClient = AdSdk.instance().analytics.historicalClient
        val adUnitName = name
        // Reported for every request, retries included, before the non-retry branch below.
        historicalClient.onAdRequested(adUnitName)
        // The comparison is exact and case-sensitive, so any other reason, including an empty one,
        // takes the counting branch.
        if (requestReason != "retry_request") {
            val countingClient = AdSdk.instance().analytics.historicalClient
            if (countingClient.enabled) {
                // stats is asserted non-null with !!, so an enabled client without stats throws
                // here. A unit's first counted request stores a fresh RequestCounter instead of
                // incrementing, so its starting count is whatever RequestCounter starts at.
                val stats = countingClient.stats
                val unitCounts = stats!!.unitCounts.counts
                if (unitCounts.containsKey(adUnitName)) {
                    unitCounts[adUnitName]!!.count++
                } else {
                    unitCounts[adUnitName] = RequestCounter()
                }
                val placementCounts = stats.placementCounts.counts
                // The key is gamePlacement as it stands at this call, so running
                // updateGamePlacement first changes which placement total is bumped.
                if (placementCounts.containsKey(gamePlacement)) {
                    placementCounts[gamePlacement]!!.count++
                } else {
                    placementCounts[gamePlacement] = RequestCounter()
                }
            }
            val unitClient = AdSdk.instance().analytics.historicalClient
            val totalRequests = if (!unitClient.enabled) {
                null
            } else {
                unitClient.stats.unitCounts.counts[adUnitName]
            }
            // cacheLoadCount ends up holding this unit's running request total, and cacheHitCount
            // (below) holds the placement's. Both are 0 when the client is disabled or has no
            // entry. slot, subTag, tag and groupId read these same two fields.
            cacheLoadCount = totalRequests?.count ?: 0
            val placementClient = AdSdk.instance().analytics.historicalClient
            val totalRequestsOnPlacement = if (placementClient.enabled) {
                placementClient.stats.placementCounts.counts[gamePlacement]
            } else {
                null
            }
            cacheHitCount = totalRequestsOnPlacement?.count ?: 0
        } else {
            // Retries skip the totals and only stamp the retry time in whole seconds, which
            // getTimeSinceRetry measures from.
            retryTimeStamp = WallClock.currentTimeMillis() / 1000
        }
    }

    // Type 1 named "INTERSTITIAL" or containing lowercase "interstitial" gets placement 1, and
    // type 1 named "RV_BACKFILL" gets 3; type 1 then returns, so the type checks below never apply
    // to it. Types 3 and 4 get their own number, and anything else keeps its current value. The
    // contains check is case-sensitive, so "main_interstitial" becomes 1 while "MAIN_INTERSTITIAL"
    // keeps its placement.
    fun updateGamePlacement() {
        if (mediationAdType == 1) {
            val adUnitName = name
            if (
                adUnitName == "INTERSTITIAL" ||
                adUnitName.contains("INTERSTITIAL".lowercase(Locale.ROOT)))
            {
                gamePlacement = 1
            } else if (adUnitName == "RV_BACKFILL") {
                gamePlacement = 3
            }
            return
        }
        if (mediationAdType == 3) {
            gamePlacement = 3
        } else if (mediationAdType == 4) {
            gamePlacement = 4
        }
    }

    fun setRequestTimeStamp() {
        // Whole seconds (milliseconds / 1000), like every stamp here; the getTimeSince methods
        // read 0 as unset.
        requestTimeStamp = WallClock.currentTimeMillis() / 1000
    }

    fun incrementRequestCount() {
        requestCount++
    }

    fun setLoadTimeStamp() {
        loadTimeStamp = WallClock.currentTimeMillis() / 1000
    }

    fun setLoaded(isLoaded: Boolean) {
        Logger2.debug(
            "MultiMediation:",
            "adUnitLoaded: $name:: $isLoaded"
        )
        // Logs first, then stores through the renamed setter; loadInProgress is left as it was.
        this.isLoaded = isLoaded
    }

    fun getRevenue(): Double {
        val adSdk = AdSdk.instance()
        if (adSdk.isAutomationEnabled()) {
            val adUnitCpm = AutomationData.getAdUnitCpm(this)
            if (adUnitCpm.isNotEmpty()) {
                return adUnitCpm.toDouble() / 1000
            }
        }
        return revenue
    }

    // Makes the same choice per thousand: the automation CPM as is, or the stored revenue × 1000
    // (0.0025 gives 2.5), so it agrees with getRevenue() × 1000 up to rounding.
    fun getRevenueMillis(): Double {
        val adSdk = AdSdk.instance()
        if (adSdk.isAutomationEnabled()) {
            val adUnitCpm = AutomationData.getAdUnitCpm(this)
            if (adUnitCpm.isNotEmpty()) {
                return adUnitCpm.toDouble()
            }
        }
        return this.revenue * 1000
    }

    fun incrementRetryCount() {
        retryCount++
    }

    fun resetRetry(){
        // Zeroing the stamp makes getTimeSinceRetry report -1 again until the next retry request.
        retryCount = 0
        retryTimeStamp = 0
    }

    fun setViewTimeStamp() {
        viewTimeStamp = WallClock.currentTimeMillis() / 1000
    }

    fun incrementViewCount() {
        viewCount++
    }

    // Elapsed whole seconds since the view stamp, or -1 when it was never set; for example, a view
    // stamped at 1000 and read when the clock is at 1030 s gives 30.
    fun getTimeSinceView() : Long {
        return if (viewTimeStamp == 0L)
            -1
        else {
            WallClock.currentTimeMillis() / 1000 - viewTimeStamp
        }
    }

    // Follows the same -1 rule and arithmetic as getTimeSinceView, measured from the load stamp.
    fun getTimeSinceLoad() : Long {
        return if (loadTimeStamp == 0L)
            -1 else {
            WallClock.currentTimeMillis() / 1000 - loadTimeStamp
        }
    }

    fun getTimeSinceRetry(): Long {
        return if (retryTimeStamp == 0L)
            -1 else {
            WallClock.currentTimeMillis() / 1000 - retryTimeStamp
        }
    }

    fun getTimeSinceRequest(): Long {
        return if (requestTimeStamp == 0L)
            -1 else{
            WallClock.currentTimeMillis() / 1000 - requestTimeStamp
        }
    }

    fun getTimeSinceClick(): Long {
        return if (clickTimeStamp == 0L)
            -1 else {
            WallClock.currentTimeMillis() / 1000 - clickTimeStamp
        }
    }

    // The MAX controllers' names: the ceiling and floor they track are cpmCeil and cpmFloor, the
    // idle time of a loaded unit is the time since load, and the type is the mediation ad type.
    val floorCeiling get() = cpmCeil
    val floorValue get() = cpmFloor
    fun updateCpmFloor(value: String) { cpmFloor = value }
    // A unit whose load stamp is 0 reports -1 here, not an idle time.
    fun timeSinceNotUsed() = getTimeSinceLoad()
    fun getType() = mediationAdType

    // The dynamic-bid price bucket is the bucket index kept in networkIndex; the network placement
    // is kept in adSourceId, as the decision maker stores it. The rest is state the controllers
    // set and log: the bid tracking data, the game's load count and the automation label.
    var cpmCeilToSet by ::networkIndex
    // cpmCeilToSet delegates to networkIndex through the property reference, so writing it changes
    // floorIndex and serialized element 19, whose default is -1.
    val floorIndex get() = networkIndex
    // A null placement is stored as "", which writeSelf treats as the default and skips.
    fun updateNetworkPlacement(placement: String?) { adSourceId = placement.orEmpty() }
    var cpmCeilStringToSet = ""
    val waterfallInfo get() = cpmCeilStringToSet
    // loadCount only grows through notifyLoaded. Like every property declared in the body, it is
    // not among writeSelf's elements, so a decoded unit starts it at 0.
    var loadCount = 0
    var automationLabel = ""

    // The MAX wrapper's load mode (2 waterfall, 7 bidding; app-open resets it to 4), a DalvaVel
    // unit's id as the post-bid swap compares it (the network's ad unit id), and its failed mark.
    var state = 0
    val instanceId get() = adUnitId
    var loadFailed = false
    fun setFailed(failed: Boolean) { loadFailed = failed }

    fun setBidPriceValue(value: String) {
        bidPrice = value
    }

    // Returns the stored bidPrice, which setBidPriceValue writes, unless automation is enabled and
    // AutomationData returns a non-empty string for this unit.
    fun getBidPrice(): String {
        val adSdk = AdSdk.instance()
        if (adSdk.isAutomationEnabled()) {
            val networkBidPrice = AutomationData.getNetworkName(this)
            if (networkBidPrice.isNotEmpty()) {
                return networkBidPrice
            }
        }
        return bidPrice
    }

    // Puts the floor fields back to their defaults and stores the formatted revenue in average;
    // the revenue field itself, and so getRevenue, is unchanged.
    fun updateRevenue(revenue: Double) {
        floorType = "no_floor"
        floorPrice = "0.0"
        cpmFloor = "0.0"
        average = AdInitializer.formatDecimal(revenue)
    }

    // The MAX controllers' load and show bookkeeping: the reason of the last request (set in
    // onAdRequest), the show's source and result, the retry attempt and network placement under
    // their names, and the ad-type and ad-unit request totals that onAdRequest keeps (logged as
    // "id@@@type@unit"). Nothing sets viewTrigger or loadAfterHandled yet: they keep their defaults.
    var loadTrigger = ""
    var viewTrigger = ""
    var loadAfterHandled = false
    var showSource = 0
    var showResult = ""
    /** The show's result, as the destroy tracking sends it after the status. */
    val statusDetails get() = showResult
    val attempt get() = retryCount
    val networkPlacementId get() = adSourceId
    // groupId is the per-placement request total that the last non-retry onAdRequest stored.
    val groupId get() = cacheHitCount

    // The banner ceil step's names for the unit's name and ceil price.
    val adUnitName get() = name
    // Reads and writes cpmCeil directly, so floorCeiling and serialized element 27 see the same
    // value.
    var ceilPrice: String
        get() = cpmCeil
        set(value) {
            cpmCeil = value
        }
    // slot and subTag both read the per-unit request total, and tag reads the per-placement total,
    // as set by the last non-retry onAdRequest.
    val slot get() = cacheLoadCount
    val tag get() = cacheHitCount
    val subTag get() = cacheLoadCount
    fun notifyLoaded() { loadCount++ }
    // App-open's names for the request count and stamp every MAX load takes around loadInProgress.
    fun resetLoad() = incrementRequestCount()
    fun startLoad() = setRequestTimeStamp()
    // The floor price parts the multiple-interstitials dynamic bid string carries.
    var floorPriceGroup = ""
    var floorPriceSetAt = ""
    var floorPriceLevel = ""
    var floorPriceExact = ""
    var floorPriceExactStringToSet = ""
    fun updateFloorPriceGroup(value: String) { floorPriceGroup = value }
    fun updateFloorPriceLevel(value: String) { floorPriceLevel = value }

    companion object {
        /** The class's serializer (polymorphic, the class being abstract), built once for SerializerProvider. */
        @JvmField
        val cachedSerializer: Lazy<kotlinx.serialization.KSerializer<AdUnitData>> =
            lazy(LazyThreadSafetyMode.PUBLICATION) { kotlinx.serialization.PolymorphicSerializer(AdUnitData::class) }

        /** Writes elements 0-42 (the fields above, in order); a field at its default is skipped. */
        @JvmStatic
        fun writeSelf(self: AdUnitData, output: CompositeEncoder, desc: SerialDescriptor) {
            // Each line writes one element only when the encoder asks for defaults or the value
            // differs from the primary constructor's default. For example, a default-omitting
            // encoder skips priority 1 but writes priority 2 as element 5. The seen-mask
            // constructor's bits follow these same indices.
            if (output.shouldEncodeElementDefault(desc, 0) || self.name != "") output.encodeStringElement(desc, 0, self.name)
            if (output.shouldEncodeElementDefault(desc, 1) || self.mediationAdType != 0) output.encodeIntElement(desc, 1, self.mediationAdType)
            if (output.shouldEncodeElementDefault(desc, 2) || self.gamePlacement != 0) output.encodeIntElement(desc, 2, self.gamePlacement)
            if (output.shouldEncodeElementDefault(desc, 3) || self.adUnitId != "") output.encodeStringElement(desc, 3, self.adUnitId)
            if (output.shouldEncodeElementDefault(desc, 4) || self.trackAdType != "") output.encodeStringElement(desc, 4, self.trackAdType)
            if (output.shouldEncodeElementDefault(desc, 5) || self.priority != 1) output.encodeIntElement(desc, 5, self.priority)
            if (output.shouldEncodeElementDefault(desc, 6) || self.requestTimeStamp != 0L) output.encodeLongElement(desc, 6, self.requestTimeStamp)
            if (output.shouldEncodeElementDefault(desc, 7) || self.retryTimeStamp != 0L) output.encodeLongElement(desc, 7, self.retryTimeStamp)
            if (output.shouldEncodeElementDefault(desc, 8) || self.loadTimeStamp != 0L) output.encodeLongElement(desc, 8, self.loadTimeStamp)
            if (output.shouldEncodeElementDefault(desc, 9) || self.viewTimeStamp != 0L) output.encodeLongElement(desc, 9, self.viewTimeStamp)
            if (output.shouldEncodeElementDefault(desc, 10) || self.impressionTimeStamp != 0L) output.encodeLongElement(desc, 10, self.impressionTimeStamp)
            if (output.shouldEncodeElementDefault(desc, 11) || self.expireTimeStamp != 0L) output.encodeLongElement(desc, 11, self.expireTimeStamp)
            if (output.shouldEncodeElementDefault(desc, 12) || self.clickTimeStamp != 0L) output.encodeLongElement(desc, 12, self.clickTimeStamp)
            if (output.shouldEncodeElementDefault(desc, 13) || self.closeTimeStamp != 0L) output.encodeLongElement(desc, 13, self.closeTimeStamp)
            if (output.shouldEncodeElementDefault(desc, 14) || self.retryCount != 0) output.encodeIntElement(desc, 14, self.retryCount)
            if (output.shouldEncodeElementDefault(desc, 15) || self.requestCount != 0) output.encodeIntElement(desc, 15, self.requestCount)
            if (output.shouldEncodeElementDefault(desc, 16) || self.lastRetryCount != 0) output.encodeIntElement(desc, 16, self.lastRetryCount)
            if (output.shouldEncodeElementDefault(desc, 17) || self.viewCount != 0) output.encodeIntElement(desc, 17, self.viewCount)
            if (output.shouldEncodeElementDefault(desc, 18) || self.clickCount != 0) output.encodeIntElement(desc, 18, self.clickCount)
            // networkIndex and lineItemIndex default to -1, so a value of 0 here is written, not
            // skipped.
            if (output.shouldEncodeElementDefault(desc, 19) || self.networkIndex != -1) output.encodeIntElement(desc, 19, self.networkIndex)
            if (output.shouldEncodeElementDefault(desc, 20) || self.waterfallIndex != 0) output.encodeIntElement(desc, 20, self.waterfallIndex)
            if (output.shouldEncodeElementDefault(desc, 21) || self.lineItemIndex != -1) output.encodeIntElement(desc, 21, self.lineItemIndex)
            if (output.shouldEncodeElementDefault(desc, 22) || self.cacheHitCount != 0) output.encodeIntElement(desc, 22, self.cacheHitCount)
            if (output.shouldEncodeElementDefault(desc, 23) || self.cacheLoadCount != 0) output.encodeIntElement(desc, 23, self.cacheLoadCount)
            if (output.shouldEncodeElementDefault(desc, 24) || self.loadInProgress != false) output.encodeBooleanElement(desc, 24, self.loadInProgress)
            if (output.shouldEncodeElementDefault(desc, 25) || self.isLoaded != false) output.encodeBooleanElement(desc, 25, self.isLoaded)
            if (output.shouldEncodeElementDefault(desc, 26) || self.revenue != 0.0) output.encodeDoubleElement(desc, 26, self.revenue)
            // String defaults compare by content, so a cpmCeil of "0" or "0.00" is written even
            // though it parses to the same number as "0.0".
            if (output.shouldEncodeElementDefault(desc, 27) || self.cpmCeil != "0.0") output.encodeStringElement(desc, 27, self.cpmCeil)
            if (output.shouldEncodeElementDefault(desc, 28) || self.cpmFloor != "0.0") output.encodeStringElement(desc, 28, self.cpmFloor)
            if (output.shouldEncodeElementDefault(desc, 29) || self.adRequestId != "") output.encodeStringElement(desc, 29, self.adRequestId)
            if (output.shouldEncodeElementDefault(desc, 30) || self.adNetworkName != "") output.encodeStringElement(desc, 30, self.adNetworkName)
            if (output.shouldEncodeElementDefault(desc, 31) || self.bidPrice != "") output.encodeStringElement(desc, 31, self.bidPrice)
            if (output.shouldEncodeElementDefault(desc, 32) || self.bidId != "") output.encodeStringElement(desc, 32, self.bidId)
            if (output.shouldEncodeElementDefault(desc, 33) || self.creativeId != "") output.encodeStringElement(desc, 33, self.creativeId)
            if (output.shouldEncodeElementDefault(desc, 34) || self.adSourceId != "") output.encodeStringElement(desc, 34, self.adSourceId)
            if (output.shouldEncodeElementDefault(desc, 35) || self.average != "0.0") output.encodeStringElement(desc, 35, self.average)
            if (output.shouldEncodeElementDefault(desc, 36) || self.maxRevenue != "0.0") output.encodeStringElement(desc, 36, self.maxRevenue)
            if (output.shouldEncodeElementDefault(desc, 37) || self.floorPrice != "0.0") output.encodeStringElement(desc, 37, self.floorPrice)
            if (output.shouldEncodeElementDefault(desc, 38) || self.multiplierType != "other_multiplier") output.encodeStringElement(desc, 38, self.multiplierType)
            if (output.shouldEncodeElementDefault(desc, 39) || self.ceilType != "no_ceil") output.encodeStringElement(desc, 39, self.ceilType)
            if (output.shouldEncodeElementDefault(desc, 40) || self.floorType != "no_floor") output.encodeStringElement(desc, 40, self.floorType)
            if (output.shouldEncodeElementDefault(desc, 41) || self.multiplier != 1.0) output.encodeDoubleElement(desc, 41, self.multiplier)
            if (output.shouldEncodeElementDefault(desc, 42) || self.bidding != false) output.encodeBooleanElement(desc, 42, self.bidding)
        }
    }
}
