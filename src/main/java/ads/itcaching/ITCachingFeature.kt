/*
 * Decides which interstitial caching features to turn on for a session, and works out a dynamic
 * bid range for loading more interstitials. updateEligibility starts a chain of checks. It gates
 * everything on config.matchedIndex. Then, outside excluded countries, it runs the
 * multiple-interstitial check, which runs the dynamic-bids check and fills the revenue cache,
 * followed by the rewarded-as-interstitial and backfill checks. Each check logs its failure
 * reasons and sets a public flag on success. getAdLoadedBucketData then uses those flags, the
 * sorted revenue cache and the number of loaded interstitials to pick a bucket and turn recent
 * revenues into ceiling and floor CPMs.
 */
package ads.itcaching

import app.download.AdInitializer
import app.download.Logger2
import u3.availableMemoryMb
import eligibility.EligibilityLogger
import app.historical.HistoricalRepository
import interstitial.MaxMultipleInterstitials
import mediation.max3.MaxController
import ads.mediation2.AdmonMediation as MediationManager
import app.remoteconfig.SessionState
import app.utils.AppHelpers
import kotlin.math.roundToInt

/**
 * All flags start false and the code here only ever sets them to true, so a failed check leaves
 * the earlier value in place.
 */
class ITCachingFeature {
    // Feature flags
    var interstitialEnabled = false
    /**
     * Set by updateMultipleInterstitialEligibility, which runs only after updateEligibility passes
     * and the country is not excluded.
     */
    var multipleInterstitialsEnabled = false
    /**
     * Set by updateDynamicBidsEligibility; getAdLoadedBucketData returns null while this is false.
     */
    var dynamicBidsEnabled = false
    var rewardedVideoAsInterstitialEnabled = false
    var rewardedBackfillEnabled = false
    /**
     * Copied from payerMultiplierForRv at the paused/unpaused index when the
     * rewarded-as-interstitial check passes; with the defaults and no pause this is 0.4.
     */
    var rewardedVideoCpm = 0.0
    // internal state
    @Volatile
    var revenueCache: List<Double> = emptyList()
    /**
     * Set true only after initializeRevenueCache has written revenueCache, the ascending list of
     * recent interstitial revenues. Both fields are volatile, so a reader on another thread that
     * sees true also sees the new list.
     */
    @Volatile
    var revenueCacheReady = false
    /**
     * The reference never changes, but the lists and fields inside are changed later; for example,
     * updateEligibility rewrites reloadAdUnits in place.
     */
    val config: CachingV3Runtime
    /**
     * Filled on the first getMaxInterstitialAdUnits call and never recomputed, so later memory
     * changes have no effect for the life of this object.
     */
    private var cachedMaxAdUnits = -1 // -1 means not computed yet
    /**
     * Minimum stored impressions of a placement before revenue estimates or dynamic bids are used;
     * below it, the estimate methods return 0.0.
     */
    private val minImpressions = 5

    init {
        config = CachingV3Runtime().apply {
            // Raw names with IT/RV prefixes; updateEligibility rewrites them, so "IT0" becomes
            // "interstitial_0". The list must be mutable for that.
            reloadAdUnits = arrayListOf("IT0", "IT1", "IT2")
            reloadAdUnitCount = 1
            // Compared with the country code in updateEligibility; with this single "-1" entry,
            // only a country code equal to "-1" is excluded.
            excludeCountry = listOf("-1")
            v3FixSwitch = listOf(1, 1)
            timeToInitialize = 30
            retryTimeGap = listOf(2, 64)
            // These two-element lists are indexed by paused state: element 0 when paused, element
            // 1 otherwise.
            minW2eDauDaysForRv = listOf(2, 2)
            maxAvgW2eDauDaysForRv = listOf(0.9, 0.9)
            payerMultiplierForRv = listOf(0.3, 0.4)
            minFloorSwitchForRv = 1
            payerEligibleDiffForVi = listOf(0, 0)
            // payerEligibleDiff gates the multiple-interstitial and dynamic-bids checks through
            // AppHelpers.isPayerEligible; the ForRv and ForVi lists gate the two rewarded checks.
            payerEligibleDiffForRv = listOf(0, 0); payerEligibleDiff = arrayListOf(-1, 14)
            // -1.0 selects the test of rewarded impressions per DAU day against
            // maxAvgW2eDauDaysForRv; any other value is a cap on rewarded revenue per DAU day. The
            // defaults therefore use impressions when paused and a 1.8 revenue cap otherwise.
            maxAvgRvPlacementDauDayForRv = listOf(-1.0, 1.8)
            // Element 0 caps the ratio of rewarded to interstitial revenue. Element 1, read as an
            // Int, is the rule for combining the tests: -1 ignores the ratio, 0 needs both tests,
            // and anything else needs either one.
            rvToItRatio = listOf(0.2, 1.0)
            localTimeFloorModifier = listOf(
                Pair(Pair(8, 11), 1.1),
                Pair(Pair(1, 3), 0.9)
            )
            reloadNotShownCooldown = 3600
            minMemoryAvailable = 500
            maxInterstitialAdUnits = 3
            // Starts at -1, which makes updateEligibility fail; it must be set to a non-negative
            // value before that call for any feature to turn on.
            matchedIndex = -1
            // Ascending memory thresholds in MB, paired index by index with
            // maxInterstitialAdUnitsBucket.
            minMemoryBucket = arrayListOf(500)
            maxInterstitialAdUnitsBucket = arrayListOf(3)
            // Number of latest impressions read for the revenue cache and the revenue estimates.
            priceHistImps = 25
            // Ascending counts of loaded interstitials; the matched bucket is the last one not
            // above the current count. The two multiplier tables and bucketReloadCap must have the
            // same length as this list, which updateDynamicBidsEligibility checks.
            adLoadedBuckets = listOf(0, 1, 2)
            // Per bucket: [multiplier on average CPM, multiplier on highest loaded interstitial
            // CPM]; the smaller product becomes the floor.
            bucketFloorMultiplier = listOf(
                listOf(0.0, 0.5), // bucket 0
                listOf(0.9, 1.0), // bucket 1
                listOf(1.2, 1.2) // bucket 2
            )
            // Per bucket: [multiplier on average CPM, multiplier on the 80/85/90 percentile
            // average]; the larger product becomes the ceiling.
            bucketCeilMultiplier = listOf(
                listOf(4.0, 2.0),
                listOf(6.0, 5.0),
                listOf(100.0, 10.0)
            )
            // Returned as the reload cap of the matched bucket.
            bucketReloadCap = listOf(2, 4, 5)
        }
    }

    /**
     * Returns null unless dynamic bids are on and the cache is ready. It also returns null when no
     * bucket matches, when the cache is empty, or when any exception is thrown; exceptions include
     * a failed !! on the MAX wrapper and are logged.
     */
    fun getAdLoadedBucketData(): ITCachingV3BucketData? {
        Logger2.debug("Feature:", "ITCachingV3: getAdLoadedBucketData")
        if (!dynamicBidsEnabled || !revenueCacheReady) return null
        try {
            val mediation = MediationManager.get()
            val maxController = mediation.sessionState.maxWrapper!!.primary!! as MaxController?
            val length = (maxController?.interstitialController?.tertiary as MaxMultipleInterstitials?)?.countLoadedInterstitials() ?: 0
            var matchIndex = -1
            // Relies on adLoadedBuckets being ascending. With [0,1,2] and 1 loaded interstitial,
            // indexes 0 and 1 pass and 2 > 1 breaks, giving matchIndex 1; with 5 loaded,
            // matchIndex is 2.
            for (i in config.adLoadedBuckets.indices) {
                if (config.adLoadedBuckets[i] > length) break
                matchIndex = i
            }
            // Reached only when the first threshold exceeds the loaded count; with a leading 0
            // that cannot happen.
            if (matchIndex == -1) {
                return null
            }
            // Calculate dynamic bid range from revenue cache
            val floors = revenueCache.toMutableList()
            floors.sort()
            if (floors.isEmpty()) {
                return null
            }
            val cm = config.bucketCeilMultiplier[matchIndex]
            val fm = config.bucketFloorMultiplier[matchIndex]
            // Revenues are per impression, so multiplying by 1000 turns the mean into a CPM: a
            // mean of 0.002 gives averageCpm 2.0.
            val averageCpm = floors.average() * 1000.0
            // Stays the ceiling when the bucket has fewer than two ceiling multipliers, and cmtag
            // then stays empty.
            var ceilingBid = 1000.0
            var cmtag = ""
            var cm1 = ""
            var cm2 = ""
            if (cm.size >= 2) {
                // average of the 80th, 85th and 90th percentile revenues, scaled to CPM
                val percentileIndex1 = (floors.size * 0.80).roundToInt()
                val percentileValue1 = if (percentileIndex1 > 0) floors[percentileIndex1 - 1] * 1000.0 else 0.0
                val percentileIndex2 = (floors.size * 0.85).roundToInt()
                val percentileValue2 = if (percentileIndex2 > 0) floors[percentileIndex2 - 1] * 1000.0 else 0.0
                val percentileIndex3 = (floors.size * 0.90).roundToInt()
                val percentileValue3 = if (percentileIndex3 > 0) floors[percentileIndex3 - 1] * 1000.0 else 0.0
                val averagePercentile = (percentileValue2 + percentileValue1 + percentileValue3) / 3
                val ceiling1 = averageCpm * cm[0].toDouble()
                val ceiling2 = averagePercentile * cm[1].toDouble()
                // Takes the larger value. In bucket 1, an averageCpm of 2.0 and a percentile
                // average of 3.0 give 12.0 against 15.0, so the ceiling is 15.0, tagged cm2.
                if (ceiling1 > ceiling2) {
                    ceilingBid = ceiling1
                    cmtag = "cm1"
                    cm1 = cm[0].toDouble().toString()
                } else {
                    ceilingBid = ceiling2
                    cmtag = "cm2"
                    cm1 = cm[1].toDouble().toString()
                }
                Logger2.debug(
                    "Mediation: Max: Feature:", "ITCachingV3: updateDynamicBids: ceil -" +
                            " $ceilingBid percentileValue - $percentileValue1 averageCpm - $averageCpm"
                )
            }
            // 0.0 when the controller is null.
            val highestCpm = maxController?.getHighestInterstitialCpm() ?: 0.0
            var floorPriceBid = 0.0
            var ftag = ""
            var fm1 = ""
            if (fm.size >= 2) {
                // With no loaded interstitial CPM, the floor comes from the average alone.
                if (highestCpm == 0.0) {
                    ftag = "fm1"
                    fm1 = fm[0].toDouble().toString()
                    floorPriceBid = averageCpm * fm[0].toDouble()
                    Logger2.debug(
                        "Mediation: Max: Feature:",
                        "ITCachingV3: updateDynamicBids: floor -" +
                                " $floorPriceBid averageCpm - $averageCpm"
                    )
                } else {
                    // Takes the smaller value. In bucket 1, an averageCpm of 2.0 and a highestCpm
                    // of 1.5 give 1.8 against 1.5, so the floor is 1.5, tagged fm2.
                    floorPriceBid = if (averageCpm * fm[0].toDouble() < highestCpm * fm[1].toDouble()) {
                        ftag = "fm1"
                        fm1 = fm[0].toDouble().toString()
                        averageCpm * fm[0].toDouble()
                    } else {
                        ftag = "fm2"
                        fm1 = fm[1].toDouble().toString()
                        highestCpm * fm[1].toDouble()
                    }
                    Logger2.debug(
                        "Mediation: Max: Feature:",
                        "ITCachingV3: updateDynamicBids: floor -" +
                                " $floorPriceBid maxInterstitialCpm - $highestCpm averageCpm - $averageCpm"
                    )
                }
            }
            return ITCachingV3BucketData(
                matchIndex, ceilingBid.toString(), floorPriceBid.toString(),
                config.bucketReloadCap[matchIndex], "$averageCpm@$ftag@$fm1@$cmtag@$cm1"
            )
        } catch (ex: Exception) {
            Logger2.errorWithException("Feature:", "ITCachingV3: getAdLoadedBucketData exception", ex)
        }
        return null
    }

    /** The bucket of loaded interstitials that sets the bids now; null as in getAdLoadedBucketData. */
    fun bucket(): ITCachingV3BucketData? = getAdLoadedBucketData()

    /** The runtime bucket this user matched (-1 for none), as the tracking reports it. */
    fun configurationKey(): String = config.matchedIndex.toString()

    /** The interstitial revenue estimate that a reload is measured against. */
    suspend fun awaitReloadInfo(): Double = getInterstitialRevenueEstimate()

    /**
     * Picks the unit count for the last memory threshold met. With [500] mapped to [3], 800 MB
     * gives 3 units and 300 MB gives 1. The first result is cached, so memory is sampled only
     * once.
     */
    fun getMaxInterstitialAdUnits(): Int {
        // Return cached value if available
        if (cachedMaxAdUnits != -1) {
            return cachedMaxAdUnits
        }
        // Calculate dynamically based on available memory
        val availableMemory = availableMemoryMb().toInt()
        var selectedBucketIndex = -1
        for (i in config.minMemoryBucket.indices) {
            if (availableMemory >= config.minMemoryBucket[i]) {
                selectedBucketIndex = i
            } else {
                break
            }
        }
        val maxAdUnits = if (selectedBucketIndex == -1) {
            1
        } else {
            val maxUnits = config.maxInterstitialAdUnitsBucket[selectedBucketIndex]
            Logger2.debug(
                "Mediation: Max: Feature:",
                "ITCachingV3: getMaxInterstitialAdUnitsForMemory - availableMemory=$availableMemory, " +
                        "selectedBucket=$selectedBucketIndex, " +
                        "maxAdUnits=$maxUnits"
            )
            maxUnits
        }
        // Cache the result
        cachedMaxAdUnits = maxAdUnits
        return maxAdUnits
    }

    /**
     * Returns 0.0 below minImpressions stored interstitial impressions. Otherwise it returns the
     * mean revenue of the latest priceHistImps impressions × 1000 × reloadCpmThreshold. A null
     * impl gives -1.0, so the result is then -1000 × the threshold.
     */
    suspend fun getInterstitialRevenueEstimate(): Double {
        val mediation = MediationManager.get()
        // Get interstitial impressions count
        val impressionCount = mediation.sessionData.dbHelper.getPlacementImpCount(1)
        if (impressionCount < minImpressions) {
            return 0.0
        }
        // Get ad revenue for interstitial ads (format 1)
        val totalRevenue = mediation.sessionData.dbHelper.impl?.getAverageRevenueNImps(1, -1, -1, config.priceHistImps.toLong()) ?: -1.0
        val averageCpm = totalRevenue * 1000
        return averageCpm * config.reloadCpmThreshold
    }

    /**
     * Same calculation as the interstitial estimate, but over rewarded video impressions (format
     * 3).
     */
    suspend fun getRewardedVideoRevenueEstimate(): Double {
        val mediation = MediationManager.get()
        // Get rewarded video impressions count
        val impressionCount = mediation.sessionData.dbHelper.getPlacementImpCount(3)
        if (impressionCount < minImpressions) {
            return 0.0
        }
        // Get ad revenue for rewarded video ads (format 3)
        val totalRevenue = mediation.sessionData.dbHelper.impl?.getAverageRevenueNImps(3, -1, -1, config.priceHistImps.toLong()) ?: -1.0
        val averageCpm = totalRevenue * 1000
        return averageCpm * config.reloadCpmThreshold
    }

    /**
     * Replaces the cache with the latest priceHistImps interstitial revenues, sorted ascending,
     * and marks it ready. With history disabled, the cache becomes empty but still ready, so
     * getAdLoadedBucketData returns null at its empty check. On an exception, both fields keep
     * their previous values.
     */
    suspend fun initializeRevenueCache() {
        try {
            val mediation = MediationManager.get()
            val historical = mediation.sessionData.dbHelper
            // Get interstitial revenue items
            val items = if (historical.enabled)
                historical.impl!!.getRevenueLatestNImps(1, -1, -1, config.priceHistImps.toLong())
            else
                mutableListOf()
            // update revenueCache
            this.revenueCache = items.toList().sorted()
            // Written after revenueCache, so a reader that sees true also sees the new list.
            this.revenueCacheReady = true
            Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: Revenue cache initialized with ${items.size} impressions & revenueCache = ${this.revenueCache}" )
        } catch (ex : Exception) {
            Logger2.errorWithException("Feature:", "ITCachingV3: initializeRevenueCache exception", ex)
        }
    }

    /**
     * Runs only from updateMultipleInterstitialEligibility. Each failed check appends its key to
     * providedData and the observed value to receivedData, both ending in '@', so a single log
     * entry records every reason.
     */
    suspend fun updateDynamicBidsEligibility() {
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: updateDynamicBidsEligibility")
        val providedData = StringBuilder()
        val receivedData = StringBuilder()
        var match = true

        if (!AppHelpers.isPayerEligible(this.config.payerEligibleDiff)) {
            providedData.append("calendar_day@")
            receivedData.append(MediationManager.get().remoteConfig.getCalendarDay()).append("@")
            match = false
        }

        val mediation = MediationManager.get()
        val impressionsCount = mediation.sessionData.dbHelper.getPlacementImpCount(1)
        if (impressionsCount < this.minImpressions) {
            providedData.append("imps_eligibility@")
            receivedData.append(impressionsCount).append("@")
            match = false
        }

        // sanity check on caching runtime buckets/multipliers size
        val adUnitCount = this.config.adLoadedBuckets.size
        // getAdLoadedBucketData indexes all four lists with the same matchIndex, so their sizes
        // must match for that lookup to stay in range.
        if (adUnitCount != this.config.bucketCeilMultiplier.size ||
            adUnitCount != this.config.bucketFloorMultiplier.size ||
            adUnitCount != this.config.bucketReloadCap.size) {
            providedData.append("runtime_invalid@")
            receivedData.append(adUnitCount).append("@")
            match = false
        }

        EligibilityLogger.log("ITCachingV3_DB", providedData.toString(), receivedData.toString(), match)

        if (!match) return
        // Set before the cache fills; getAdLoadedBucketData also checks revenueCacheReady, so it
        // returns null in the gap.
        this.dynamicBidsEnabled = true
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: dynamic bids feature enabled")

        // Initialize revenue cache for dynamic bids
        this.initializeRevenueCache()
    }

    /**
     * Entry point of the chain; nothing turns on while config.matchedIndex is negative, which is
     * its initial value.
     */
    suspend fun updateEligibility() {
        var match = true
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: updateEligibility")
        val providedData = StringBuilder()
        val receivedData = StringBuilder()
        if (this.config.matchedIndex < 0) {
            providedData.append("runtime_variant@")
            receivedData.append(this.config.matchedIndex).append("@")
            match = false
        }

        EligibilityLogger.log("ITCachingV3", providedData.toString(), receivedData.toString(), match)

        if (!match) return
        this.interstitialEnabled = true
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: feature enabled")

        val excludedCountryCodes = this.config.excludeCountry
        val countryCode = MediationManager.get().admonConfig.countryCode()

        // Check whether this country code is excluded from multiple interstitials
        val countryExcluded = excludedCountryCodes.contains(countryCode) ||
                (excludedCountryCodes.size == 1 && excludedCountryCodes[0] == "1" && countryCode != "us")

        // Log eligibility decision
        ads.mediation2.MediationManager.logMaxTracking(
            "multiple_interstitials",
            "country_eligibility",
            "true",
            countryCode,
            countryExcluded.toString(),
            ""
        )

        // Return early if the country is excluded
        if (countryExcluded) return

        // Runs the three checks regardless of each other's result. The multiple-interstitial check
        // comes first, so dynamic bids and the revenue cache are settled before the rewarded
        // checks.
        this.updateMultipleInterstitialEligibility()
        this.updateRewardedVideoAsInterstitialEligibility()
        this.updateRewardedVideoBackfillAsInterstitialEligibility()
        // Rewrites prefixes in place. The match is case-sensitive, so a second call leaves
        // "interstitial_0" unchanged.
        if (this.config.reloadAdUnitCount > 0) {
            for (i in this.config.reloadAdUnits.indices) {
                val adUnit: String = this.config.reloadAdUnits[i]
                this.config.reloadAdUnits[i] = adUnit.replace("IT", "interstitial_", false).replace("RV", "VIDEO_", false)
            }
        }
    }

    /**
     * Checks only payerEligibleDiff; on success it also runs the dynamic-bids check, so dynamic
     * bids require multiple interstitials.
     */
    private suspend fun updateMultipleInterstitialEligibility() {
        var match = true

        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: updateMultipleInterstitialEligibility")

        val providedData = StringBuilder()
        val receivedData = StringBuilder()
        if (!AppHelpers.isPayerEligible(this.config.payerEligibleDiff)) {
            providedData.append("calendar_day@")
            receivedData.append(MediationManager.get().remoteConfig.getCalendarDay()).append("@")
            match = false
        }

        EligibilityLogger.log("ITCachingV3_MI", providedData.toString(), receivedData.toString(), match)

        if (!match) return
        this.multipleInterstitialsEnabled = true
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: multiple interstitials feature enabled")

        this.updateDynamicBidsEligibility()
    }

    private suspend fun updateRewardedVideoAsInterstitialEligibility() {
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: updateRewardedVideoAsInterstitialEligibility")

        var match = true

        val providedData = StringBuilder()
        val receivedData = StringBuilder()

        // Selects the element of the two-element Rv lists: 1 when not paused, 0 when paused.
        val index = if (!(MediationManager.get().remoteConfig.target as SessionState).isPaused) 1 else 0

        // The window runs from 14 days ago to yesterday, so today's data is left out.
        val endDay = AdInitializer.daysAgo(1)
        val startDay = AdInitializer.daysAgo(14)
        val dauDays = MediationManager.get().sessionData.dbHelper.countDauDays(startDay, endDay)

        val impressions = MediationManager.get().sessionData.dbHelper
        val itImpressions = impressions.getImpsCountByType(1, -1, startDay, endDay)
        val rvImpressions = impressions.getImpsCountByType(3, -1, startDay, endDay)

        val itRevenue = impressions.getRevenueByType(1, startDay, endDay)
        val rvRevenue = impressions.getRevenueByType(3, startDay, endDay)

        // The per-DAU-day averages fall back to 0.0 when no DAU days were counted, which avoids
        // dividing by zero.
        val itDdu = if (dauDays > 0) itImpressions.toDouble() / dauDays else 0.0
        val rvDdu = if (dauDays > 0) rvImpressions.toDouble() / dauDays else 0.0

        val itRevenuePerDau = if (dauDays > 0) itRevenue.toDouble() / dauDays else 0.0
        val rvRevenuePerDau = if (dauDays > 0) rvRevenue.toDouble() / dauDays else 0.0

        // -1.0 marks zero interstitial revenue, which later makes revenueRatioScreen false.
        val rvToItRatio = if (itRevenue > 0) rvRevenue.toDouble() / itRevenue else -1.0

        if (!AppHelpers.isPayerEligible(this.config.payerEligibleDiffForRv)) {
            providedData.append("calendar_day@")
            receivedData.append(MediationManager.get().remoteConfig.getCalendarDay()).append("@")
            match = false
        }

        // dauDays must be strictly greater: with the default 2, at least 3 DAU days are needed.
        if (dauDays <= this.config.minW2eDauDaysForRv[index]) {
            providedData.append("dau_days@")
            receivedData.append(dauDays).append("@")
            match = false
        }

        val ddScheme: Boolean
        val rvPerDauCap: Double
        if (this.config.maxAvgRvPlacementDauDayForRv[index] == -1.0) {
            ddScheme = rvDdu < this.config.maxAvgW2eDauDaysForRv[index]
            rvPerDauCap = this.config.maxAvgW2eDauDaysForRv[index]
        } else {
            ddScheme = rvRevenuePerDau < this.config.maxAvgRvPlacementDauDayForRv[index]
            rvPerDauCap = this.config.maxAvgRvPlacementDauDayForRv[index]
        }

        val revenueRatioScreen = rvToItRatio != -1.0 && rvToItRatio < this.config.rvToItRatio[0]
        val statePreference = this.config.rvToItRatio[1].toInt()
        // Example with the default statePreference of 1: a rvRevenuePerDau of 2.0 fails the 1.8
        // cap, but a ratio of 0.1 under 0.2 still passes, because either test is enough.
        if (statePreference != -1) {
            if (statePreference != 0) {
                if (!ddScheme && !revenueRatioScreen) {
                    providedData.append("imps_eligibility@")
                    receivedData.append(ddScheme).append("OR").append(revenueRatioScreen).append("@")
                    match = false
                }
            } else if (!ddScheme || !revenueRatioScreen) {
                providedData.append("imps_eligibility@")
                receivedData.append(ddScheme).append("AND").append(revenueRatioScreen).append("@")
                match = false
            }
        } else if (!ddScheme) {
            providedData.append("imps_eligibility@")
            receivedData.append(ddScheme).append("@")
            match = false
        }

        // log tracking event
        val passValue = "$dauDays@${this.config.minW2eDauDaysForRv[index]}"
        val passValue1 = "$rvDdu@$itDdu@$rvRevenuePerDau@$itRevenuePerDau@$rvPerDauCap@$rvToItRatio@$statePreference"
        val countryCode = (MediationManager.get().remoteConfig.target as SessionState).isPaused.toString() + "@" + MediationManager.get().remoteConfig.getCalendarDay()
        ads.mediation2.MediationManager.logMaxTracking("multiple_interstitials", "rv_in_it_eligibility", match.toString(), passValue, passValue1, countryCode)

        EligibilityLogger.log("ITCachingV3_RV_AS_IT", providedData.toString(), receivedData.toString(), match)

        if (!match) return
        this.rewardedVideoAsInterstitialEnabled = true
        this.rewardedVideoCpm = this.config.payerMultiplierForRv[index]
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: rewarded video as interstitial feature enabled")
    }

    /**
     * Checks only payerEligibleDiffForVi; it is not suspend and reads no impression data.
     */
    private fun updateRewardedVideoBackfillAsInterstitialEligibility() {
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: updateRewardedVideoBackfillAsInterstitialEligibility")
        var match = true

        val providedData = StringBuilder()
        val receivedData = StringBuilder()

        if (!AppHelpers.isPayerEligible(this.config.payerEligibleDiffForVi)) {
            providedData.append("calendar_day@")
            receivedData.append(MediationManager.get().remoteConfig.getCalendarDay()).append("@")
            match = false
        }

        EligibilityLogger.log("ITCachingV3_VI_AS_IT", providedData.toString(), receivedData.toString(), match)

        if (!match) return
        this.rewardedBackfillEnabled = true
        Logger2.debug("Mediation: Max: Feature:", "ITCachingV3: rewarded video backfill as interstitial feature enabled")
    }
}
