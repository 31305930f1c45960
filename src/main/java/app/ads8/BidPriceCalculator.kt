/*
 * Ranks the SSPs for an ad request and prices them from the per-day stats in AdStatsRecorder.data,
 * matched by ad unit id and SSP name. sortSspSelection puts SSPs with fewer than five recorded
 * wins first, in random order. It puts the rest after them, highest calculateValuation first, then
 * moves SSPs that cannot set a floor to the front. getMaxBidPrice prices each SSP by combining
 * floors, the current ET and, when shouldRefreshCache allows, computeBidPrice. Each calculation
 * catches any Throwable, logs it through RemoteErrorLogger and returns a fallback value.
 */
package app.ads8

import app.remoteconfig.StackTraceFormatter
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.isDateWithinDays
import app.ads8.AdSelector.shouldRefreshCache
import tech.jalvalor.core_sdk.ssp.SSP
import java.util.Collections
import kotlin.random.Random

object BidPriceCalculator {

    /**
     * Finished rankings keyed by ad request id, so a repeated id returns the same order and
     * prices, including the random order chosen among low-win SSPs.
     */
    val cachedList: MutableMap<String, List<SspFloorPrice>> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Returns an eCPM-style estimate scaled by 1000 and discounted by a weight. The first block
     * uses per-window weights and returns even when it yields 0.0. The second block runs only when
     * the first is skipped or throws.
     */
    fun computeBidPrice(sspName: String, adUnitInfo: AdRequestInfo): Double {
        try {
            // days and weights are paired by index, so both must be non-empty and the same length.
            if (adUnitInfo.days.isNotEmpty() && adUnitInfo.weights.isNotEmpty() && adUnitInfo.days.size == adUnitInfo.weights.size) {
                val list = adUnitInfo.days.map { todayInt ->
                    AdStatsRecorder.data.items
                        .filter {
                            isDateWithinDays(todayInt, it.label)
                        }
                        .mapNotNull { day ->
                            day.items.firstOrNull { item -> item.label == adUnitInfo.adUnitId }?.samples?.firstOrNull { sspStats ->
                                sspStats.title == sspName
                            }
                        }
                }

                val listSum = list.map { it.sumOf { ssp -> ssp.ratio } }
                val listSum2 = list.map { it.sumOf { ssp -> ssp.third.first } }
                // Each entry minus the previous one turns the running totals into per-period values
                val impressionsPerEcpm = listSum.mapIndexed { index, e -> e - (if (index > 0) listSum[index - 1] else 0.0) }
                val wonBidCount = listSum2.mapIndexed { index, e -> e - (if (index > 0) listSum2[index - 1] else 0L) }
                // Example: listSum [3.0, 5.0] and listSum2 [100, 150] give [3.0, 2.0] and [100,
                // 50]. With weights [0.1, 0.2] this yields 3/100*1000*0.9 = 27 and 2/50*1000*0.8 =
                // 32, which averages to 29.5.
                val averageEcpm = impressionsPerEcpm.mapIndexed { index, v ->
                    val apps = wonBidCount[index]
                    (if (apps > 0) (v / apps) else 0.0) * 1000 * (1 - adUnitInfo.weights[index])
                }.filter { it > 0.0 }
                return if (averageEcpm.isNotEmpty()) averageEcpm.average() else 0.0
            }
        } catch (exception: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", exception), 124, "BID_PRICE_EXCEPTION",
                null, null, null, null, null
            )
        }

        try {
            val listSspStats = AdStatsRecorder.data.items.mapNotNull { day ->
                day.items.firstOrNull { item -> item.label == adUnitInfo.adUnitId }?.samples?.firstOrNull {
                    it.title == sspName
                }
            }
            // Pools every recorded day. Example: ratio sum 4.0 over third.first sum 200 with scale
            // 0.25 gives 0.02*1000*0.75 = 15.
            val averageRatio = if (listSspStats.isNotEmpty()) {
                val totalRatio = (listSspStats.sumOf { ssp -> ssp.ratio })
                val totalLatency = (listSspStats.sumOf { ssp -> ssp.third.first })
                if (totalLatency > 0) totalRatio / totalLatency else 0.0
            } else {
                0.0
            }
            val sspRefresherRatio =
                adUnitInfo.renderSettings.find { it.label == sspName }?.scale ?: AdManager.config.scale
            return averageRatio * 1000 * (1 - sspRefresherRatio)
        } catch (throwable: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", throwable), 124, "GET_BID_OLD_EXCEPTION",
                null, null, null, null, null
            )
        }

        return 0.0
    }

    /**
     * Used by sortSspSelection to order SSPs that have at least five wins.
     */
    fun calculateValuation(adUnitInfo: AdRequestInfo, ssp: SSP): Double {
        try {
            val bidStats = AdStatsRecorder.data.items.mapNotNull { day ->
                day.items.firstOrNull { item -> item.label == adUnitInfo.adUnitId }?.samples?.firstOrNull {
                    it.title == ssp.name
                }
            }

            val won = bidStats.sumOf { it.third.first }
            val floor = bidStats.sumOf { it.third.second }

            // Falls back to 0.01 when either total is zero, so an SSP without history scores low
            // but not zero.
            val floorWinRatio = if (floor != 0L && won != 0L) floor.toDouble() / won else 0.01

            var avgBid = bidStats.sumOf { it.ratio }

            val timeout = bidStats.sumOf { it.timeout }

            val sspSetting = adUnitInfo.renderSettings.firstOrNull { it.label == ssp.name }

            var recentFloor = if (sspSetting != null) {
                sspSetting.threshold
            } else {
                adUnitInfo.defaultFloor
            }

            // Recorded timeouts replace the configured floor with a per-timeout bid. Example:
            // ratio sum 2.0 over timeout 400 gives 5.0; floor 30 over won 60 gives 0.5; with
            // weight 1 the valuation is 2.5.
            if (timeout > 0) {
                avgBid = (avgBid * 1000 / timeout)
                recentFloor = avgBid
            }
            val weight = adUnitInfo.getWeight(ssp)

            return weight * recentFloor * floorWinRatio
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e), 124, "VALUATION_EXCEPTION",
                null, null, null, null, null
            )
        }
        return 0.0
    }

    fun getMaxBidPrice(selectedSSP: SSP, sspFloorPrice: Double, adUnitInfo: AdRequestInfo, currentET: Double): Double {
        try {
            val floorPrice = adUnitInfo.renderSettings.firstOrNull {
                it.label == selectedSSP.name
            }?.threshold ?: adUnitInfo.defaultFloor

            val list = doubleArrayOf(
                sspFloorPrice,
                currentET,
                if (shouldRefreshCache(adUnitInfo))
                    computeBidPrice(selectedSSP.name, adUnitInfo)
                else 0.01
            )
            // The configured floor is the starting value, so a successful call never returns less
            // than it. Example: floor 0.5, supplied 1.2, ET 0.8 and computed 2.0 give 2.0.
            var maxValue = floorPrice
            for (element in list) {
                maxValue = maxOf(maxValue, element)
            }
            return maxValue
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e), 124, "GET_BID_PRICE_EXCEPTION",
                null, null, null, null, null
            )
        }
        return 0.0
    }

    /** The publisher price of a cached ad, as the full-screen callers name it. */
    internal fun calculateValuation(cacheAd: CacheAd, currentET: Double): Double = getPublisherEcpm(cacheAd, currentET)

    /**
     * With refresh on, the discounted eCpm is used only if it beats currentET. Example: eCpm 10
     * with ratio 0.2 gives 8, returned for ET 7; for ET 9 the raw 10 is returned.
     */
    internal fun getPublisherEcpm(cacheAd: CacheAd, currentET: Double): Double {
        try {
            val sspRefreshRatio = cacheAd.adUnitInfo.renderSettings.firstOrNull {
                it.label == cacheAd.ssp
            }?.ratio ?: cacheAd.adUnitInfo.defaultRatio
            return if (shouldRefreshCache(cacheAd.adUnitInfo)) {
                (cacheAd.crackleAd.eCpm * (1 - sspRefreshRatio)).takeIf { it > currentET } ?: cacheAd.crackleAd.eCpm
            } else {
                cacheAd.crackleAd.eCpm
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e), 124, "PUBLISHER_ECpm_EXCEPTION",
                null, null, null, null, null
            )
        }
        return 0.0
    }

    fun sortSspSelection(
        sspSdkList: ArrayList<SSP>,
        adUnitInfo: AdRequestInfo,
        adRequestId: String,
        cb: AdRequestConfig,
        currentET: Double
    ): List<SspFloorPrice> {

        val emptyList = emptyList<SspFloorPrice>()
        try {
            // A cache hit skips all stat scans and recomputation.
            if (cachedList.containsKey(adRequestId)) {
                return cachedList[adRequestId] ?: emptyList
            }
            val listSSP = mutableListOf<SSP>()

            sspSdkList.forEach { ssp ->
                val spIsGodSsp = isGodSsp(ssp, adUnitInfo.adUnitId)

                // Each SSP is inserted before the first placed item it should precede, or
                // appended. Low-win SSPs precede all others and, by coin flip, each other. Others
                // go only after the low-win group and before the first item with a strictly lower
                // valuation. Each comparison rescans the stats.
                val insertIndex = listSSP.indexOfFirst { item ->
                    val isGodSsp = isGodSsp(item, adUnitInfo.adUnitId)
                    val godToGod = spIsGodSsp && isGodSsp && Random.nextBoolean()
                    val godToNonGod = spIsGodSsp && !isGodSsp
                    val betterValuation = !spIsGodSsp && !isGodSsp &&
                            calculateValuation(adUnitInfo, item) < calculateValuation(adUnitInfo, ssp)

                    godToGod || godToNonGod || betterValuation
                }.takeIf { it != -1 } ?: listSSP.size

                listSSP.add(insertIndex, ssp)
            }

            // partition keeps the relative order within each group.
            val (floorSSPs, noFloorSSPs) = listSSP.partition { it.canSetFloorPrice() }

            // SSPs that cannot set a floor price come first
            val finalSSPList = noFloorSSPs + floorSSPs


            return finalSSPList.map { ssp ->
                val sspRefreshRatio = adUnitInfo.renderSettings.firstOrNull { it.label == ssp.name }?.ratio
                    ?: adUnitInfo.defaultRatio
                val sspFloorPrice = cb.price

                // Inflates ET so that getPublisherEcpm's discount brings it back, rounded up to
                // cents. Example: ET 1.0 with ratio 0.3 gives ceil(142.857)/100 = 1.43.
                val updatedET = if (shouldRefreshCache(adUnitInfo)) {
                    (kotlin.math.ceil(currentET * 100 / (1 - sspRefreshRatio)) / 100)
                } else {
                    currentET
                }
                val maxRevenue = getMaxBidPrice(ssp, sspFloorPrice, adUnitInfo, updatedET)

                SspFloorPrice(ssp, maxRevenue)
            }.also {
                // An empty request id is never cached.
                if(adRequestId.isNotEmpty()) {
                    cachedList[adRequestId] = it
                }
            }

        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e), 124, "SORT_SSP_SELECTION_EXCEPTION",
                null, null, null, null, null
            )
        }

        return emptyList
    }

    /**
     * Counts wins across all days. An SSP with no stats counts as zero and so qualifies. A failure
     * returns false.
     */
    fun isGodSsp(ssp: SSP, adUnit: String): Boolean {
        try {
            val won = AdStatsRecorder.data.items.sumOf { day ->
                day.items.firstOrNull { item -> item.label == adUnit }?.samples?.firstOrNull {
                    it.title == ssp.name
                }?.third?.first ?: 0L
            }
            return won < 5
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e), 124, "IS_GOD_EXCEPTION",
                null, null, null, null, null
            )
            return false
        }
    }
}

/**
 * Reads the value at this SSP's position in sspNames from i. It returns 1.0 when the name is
 * absent or i is shorter, and 0.0 only after an exception.
 */
fun AdRequestInfo.getWeight(ssp: SSP): Double {
    try {
        val index = sspNames.indexOf(ssp.name)
        if (index >= 0) {
            val w = i.getOrNull(index)
            if (w != null) {
                return w.toDouble()
            }
        }
        return 1.0
    } catch (e: Throwable) {
        RemoteErrorLogger.saveErrorLog(
            StackTraceFormatter.format(10, "\n", e), 124, "WEIGHT_EXCEPTION",
            null, null, null, null, null
        )
    }
    return 0.0
}
