package ad.model

import app.ads6.AutomationData
import time.Clock2
import sdk.AdSdk
import app.download.AdInitializer
import app.download.Logger2
import app.historical.HistoricalStats
import app.historical.RequestCounter
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
abstract class AdUnitData(
    var name: String = "",
    var mediationAdType: Int = 0,
    var gamePlacement: Int = 0,
    var adUnitId: String = "",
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
    var isLoaded: Boolean = false,
    private var revenue: Double = 0.0,
    var cpmCeil: String = "0.0",
    var cpmFloor: String = "0.0",
    var adRequestId: String = "",
    var adNetworkName: String = "",
    private var bidPrice: String = "",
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

    /**
     * Passes the defaults explicitly, then assigns the six identifying fields in the body, since
     * the primary constructor leaves them blank.
     */
    constructor(
        name: String, adMediationType: Int, gamePlacement: Int,
        priority: Int, adUnitId: String, adTrackType: String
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
        this.name = name
        this.mediationAdType = adMediationType
        this.gamePlacement = gamePlacement
        this.adUnitId = adUnitId
        this.trackAdType = adTrackType
        this.priority = priority
    }

    // Counts requests per ad unit and per placement, except for retries.
    fun onAdRequest(requestReason: String) {
        // Every call counts toward requestCount, retries included. lastRetryCount keeps the retry
        // count as it stood when this request started.
        requestCount++
        lastRetryCount = retryCount
        val historicalClient = AdSdk.instance().analytics.historicalClient
        val adUnitName = name
        historicalClient.onAdUnitRequest(adUnitName)
        // Only non-retry requests add to the per-unit and per-placement counters. A retry just
        // stamps retryTimeStamp.
        if (requestReason != "retry_request") {
            val countingClient = AdSdk.instance().analytics.historicalClient
            if (countingClient.enabled) {
                // When the client is enabled its data must be non-null HistoricalStats, or the !!
                // throws.
                val stats = countingClient.data as HistoricalStats?
                val unitCounts = stats!!.unitCounts.counts
                if (unitCounts.containsKey(adUnitName)) {
                    unitCounts[adUnitName]!!.count++
                } else {
                    // The first request for a unit creates a counter instead of incrementing.
                    unitCounts[adUnitName] = RequestCounter()
                }
                val placementCounts = stats.placementCounts.counts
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
                (unitClient.data as HistoricalStats?)!!.unitCounts.counts[adUnitName]
            }
            // cacheLoadCount takes the per-unit total and cacheHitCount the per-placement total.
            // Both become 0 while the client is disabled or has no entry.
            cacheLoadCount = totalRequests?.count ?: 0
            val placementClient = AdSdk.instance().analytics.historicalClient
            val totalRequestsOnPlacement = if (placementClient.enabled) {
                (placementClient.data as HistoricalStats?)!!.placementCounts.counts[gamePlacement]
            } else {
                null
            }
            cacheHitCount = totalRequestsOnPlacement?.count ?: 0
        } else {
            // Stored in whole seconds, like every timestamp here.
            retryTimeStamp = Clock2.currentTimeMillis() / 1000
        }
    }

    fun updateGamePlacement() {
        // For type 1 the match is case-sensitive. "INTERSTITIAL" or any name containing lowercase
        // "interstitial" maps to 1, so "INTERSTITIAL_2" stays unchanged.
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
            // Returning here keeps type 1 out of the type 3 and 4 mapping. Other types keep their
            // current placement.
            return
        }
        if (mediationAdType == 3) {
            gamePlacement = 3
        } else if (mediationAdType == 4) {
            gamePlacement = 4
        }
    }

    fun setRequestTimeStamp() {
        requestTimeStamp = Clock2.currentTimeMillis() / 1000
    }

    fun incrementRequestCount() {
        requestCount++
    }

    fun setLoadTimeStamp() {
        loadTimeStamp = Clock2.currentTimeMillis() / 1000
    }

    fun setLoaded(isLoaded: Boolean) {
        Logger2.debug(
            "MultiMediation:",
            "adUnitLoaded: $name:: $isLoaded"
        )
        this.isLoaded = isLoaded
    }

    /**
     * Automation CPM is per thousand impressions, so "2.5" gives 0.0025. A non-numeric string
     * throws NumberFormatException.
     */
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

    /**
     * Same source as getRevenue, scaled by 1000. Automation CPM "2.5" gives 2.5, and stored
     * revenue 0.0025 gives 2.5.
     */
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
        retryCount = 0
        // Resetting to 0 makes getTimeSinceRetry return -1 again.
        retryTimeStamp = 0
    }

    fun setViewTimeStamp() {
        viewTimeStamp = Clock2.currentTimeMillis() / 1000
    }

    fun incrementViewCount() {
        viewCount++
    }

    /**
     * A timestamp of 0 means never set, so -1 is returned. Viewed at 1000 s and now 1030 s gives
     * 30.
     */
    fun getTimeSinceView() : Long {
        return if (viewTimeStamp == 0L)
            -1
        else {
            Clock2.currentTimeMillis() / 1000 - viewTimeStamp
        }
    }

    fun getTimeSinceLoad() : Long {
        return if (loadTimeStamp == 0L)
            -1 else {
            Clock2.currentTimeMillis() / 1000 - loadTimeStamp
        }
    }

    fun getTimeSinceRetry(): Long {
        return if (retryTimeStamp == 0L)
            -1 else {
            Clock2.currentTimeMillis() / 1000 - retryTimeStamp
        }
    }

    fun getTimeSinceRequest(): Long {
        return if (requestTimeStamp == 0L)
            -1 else{
            Clock2.currentTimeMillis() / 1000 - requestTimeStamp
        }
    }

    fun getTimeSinceClick(): Long {
        return if (clickTimeStamp == 0L)
            -1 else {
            Clock2.currentTimeMillis() / 1000 - clickTimeStamp
        }
    }

    fun setBidPriceValue(value: String) {
        bidPrice = value
    }

    /**
     * Under automation, a non-empty value from AutomationData.getNetworkName takes precedence over
     * the stored bid price.
     */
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

    /**
     * Clears the floor fields and writes the formatted value into average. The private revenue
     * field is left unchanged.
     */
    fun updateRevenue(revenue: Double) {
        floorType = "no_floor"
        floorPrice = "0.0"
        cpmFloor = "0.0"
        average = AdInitializer.formatDecimal(revenue)
    }
}
