/*
 * Chooses how an ad request is filled, reading shared state held on AdManager: its configuration,
 * stored ad unit statistics and the in-house item cache. Candidate in-house items are filtered
 * under a lock on that cache, then one is drawn at random weighted by version. A floor price is
 * derived from the unit's click and impression totals, adjusted by fill rate, and handed to the
 * loader that matches the request's ad format. Other helpers decide when the cache is due for
 * refresh and whether an SSP's price passes a weight-based limit.
 */
package app.ads8

import android.content.Context
import ads.bridge.AdWaterfallLoader
import ads.bridge.BannerLoader
import com.moloco.sdk.internal.services.usertracker.RewardedAdManager
import app.remoteconfig.StackTraceFormatter
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.core.parseAdFormat

/**
 * Ad selection logic: in-house vs SSP waterfall, price floor validation, cache management.
 */
object AdSelector {

    @JvmStatic
    fun getAdUnitIdForSsp(sspName: String, adRequest: AdRequestInfo): String {
        // Matching is on exact strings; "8" reads userSegment from config with "" when it is null,
        // "14" reuses ssp3Id, and any unmatched name falls back to the request's own adUnitId.
        return when (sspName) {
            "1" -> adRequest.ssp1Id
            "2" -> adRequest.ssp2Id
            "3" -> adRequest.ssp3Id
            "4" -> adRequest.ssp4Id
            "5" -> adRequest.ssp5Id
            "6" -> adRequest.ssp6Id
            "7" -> adRequest.ssp7Id
            "8" -> AdManager.config.userSegment ?: ""
            "11" -> adRequest.ssp11Id
            "12" -> adRequest.ssp12Id
            "14" -> adRequest.ssp3Id
            else -> adRequest.adUnitId
        }
    }

    /**
     * Selects a random in-house ad from the cache using weighted random selection
     * based on the 'version' field. Returns null if no eligible ad is found.
     */
    @JvmStatic
    fun pickInHouseAd(adRequest: AdRequestInfo, price: Double): ItemDetails? {
        return try {
            val now = System.currentTimeMillis()
            // The filtered copy is built while holding the cache's lock, so the random draw below
            // works on a stable list outside it.
            val candidates = synchronized(AdManager.inHouseCache) {
                // The enabled flag and the "13" check do not depend on the item, so either failing
                // empties the whole list. A rating of 0.0 passes any price, and the item must be
                // inside its window: duration before now and expiry after now.
                AdManager.inHouseCache.items.filter { item ->
                    AdManager.config.inHouseEnabled == true &&
                            adRequest.sspIds.contains("13") &&
                            (item.rating >= price || item.rating == 0.0) &&
                            adRequest.adUnitId.equals(item.author, ignoreCase = false) &&
                            item.duration < now &&
                            item.expiry > now &&
                            !AdCacheRegistry.isBlocked(item)
                }
            }

            if (candidates.isEmpty()) return null

            val totalWeight = candidates.sumOf { it.version }
            // With versions 1 and 3 the total is 4; a draw of 2.5 passes the first item
            // (cumulative 1) and returns the second (cumulative 4). A total of 0 draws 0 and
            // returns the first item.
            val rand = Math.random() * totalWeight
            var cumulative = 0
            candidates.forEach { candidate ->
                cumulative += candidate.version
                if (rand <= cumulative) return candidate
            }

            // Reached only when the loop ends without any cumulative sum reaching the draw.
            null
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLogWithDefaults(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "GET_IN_HOUSE_INFO_EXCEPTION"
            )
            null
        }
    }

    @JvmStatic
    fun loadCacheAd(adRequest: AdRequestInfo, context: Context) {
        // Floor price from the ad unit's stored stats, adjusted by its fill rate
        val floorPrice = try {
            val unitData = AdManager.adUnitData.adUnits.find { it.adUnitId == adRequest.adUnitId }
            if (unitData != null) {
                // Example: clicks 30 plus 10 extra over impressions 100 plus 100 extra gives 0.2.
                val eCpm = (unitData.clicks + unitData.extraClicks) / (unitData.impressions + unitData.extraImpressions)
                val strategy = adRequest.priceAdjust
                // Adjustment applies only for a strategy in [0, 1); any other value uses the raw
                // figure.
                if (strategy >= 0.0 && strategy < 1.0) {
                    // Fill rate is a percentage, so 80 impressions over 100 requests gives 80.0.
                    // Zero requests yields Infinity, or NaN when impressions are also zero, and
                    // NaN fails both comparisons below.
                    val fillRate = unitData.impressions.toDouble() * 100 / unitData.requests
                    when {
                        // The high threshold is tested first; with eCpm 0.2 and strategy 0.25 a
                        // high fill rate gives 0.25, a middle one gives 0.15.
                        fillRate > adRequest.highFillThreshold -> eCpm * (1 + strategy)
                        fillRate > adRequest.lowFillThreshold -> eCpm * (1 - strategy)
                        else -> eCpm
                    }
                } else {
                    eCpm
                }
            } else {
                // An ad unit with no stored statistics gets no floor.
                0.0
            }
        } catch (e: Throwable) {
            // Any failure in the lookup or arithmetic is logged and the floor falls back to 0.0,
            // so loading still proceeds.
            RemoteErrorLogger.saveErrorLogWithDefaults(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "LOAD_CACHE_AD_EXCEPTION"
            )
            0.0
        }

        // Each banner or unified format is passed alone in a one-item list; the other formats go
        // to their own loaders with the same floor value.
        when (val format = parseAdFormat(adRequest.adFormat)) {
            is CrackleAdFormat.Banner2, is CrackleAdFormat.LargeBanner, is CrackleAdFormat.LeaderboardBanner,
            is CrackleAdFormat.RectangleBanner, is CrackleAdFormat.AdaptiveBanner, is CrackleAdFormat.CustomBanner ->
                BannerLoader.load(context, listOf(format), adRequest, floor = floorPrice)
            is CrackleAdFormat.Unified, is CrackleAdFormat.LargeUnified, is CrackleAdFormat.LeaderboardUnified,
            is CrackleAdFormat.RectangleUnified, is CrackleAdFormat.AdaptiveUnified, is CrackleAdFormat.CustomUnified ->
                AdWaterfallLoader.requestAds(context, listOf(format), adRequest, floorPrice = floorPrice)
            is CrackleAdFormat.Rewarded2 ->
                CrackleRewardedAd.g(context, adRequest, floorPrice = floorPrice)
            is CrackleAdFormat.RewardedInterstitial ->
                RewardedAdManager.loadRewardedAd(context, adRequest, floorPrice = floorPrice)
            is CrackleAdFormat.Interstitial2 ->
                CrackleInterstitialAd.loadInterstitial(context, adRequest, bidPrice = floorPrice)
            is CrackleAdFormat.AppOpen ->
                CrackleAppOpenAd.g(context, adRequest, bidPrice = floorPrice)
            is CrackleAdFormat.Native ->
                AdWaterfallLoader.requestSingleAd(context, adRequest, floorPrice = floorPrice)
        }
    }

    /**
     * Cache refresh: if fill rate < 1.0 AND cache TTL expired.
     */
    @JvmStatic
    fun shouldRefreshCache(adRequest: AdRequestInfo): Boolean {
        val fillRate = adRequest.fillRate
        // The time check runs only when fillRate is below 1.0.
        return fillRate < 1.0 && run {
            val now = System.currentTimeMillis()
            val lastUpdated = AdManager.adUnitData.lastUpdated
            // Hours become milliseconds in Long arithmetic, so 6 hours gives 21,600,000.
            val refreshMs = AdManager.sdkConfig.cacheRefreshHours * 3600000L
            now - lastUpdated >= refreshMs
        }
    }

    /**
     * Price validation for SSP responses.
     *
     * Only validates SSPs in the set {"1", "4", "6", "11", "12"}.
     * Formula: weight * adUnits.split(",").size >= ceil(price * 100 - 1e-9).toInt()
     */
    @JvmStatic
    fun isPriceAllowed(adRequest: AdRequestInfo, sspName: String, price: Double): Boolean {
        val restrictedSsps = listOf("1", "4", "6", "11", "12")
        // Any SSP outside this list always passes.
        if (sspName !in restrictedSsps) return true

        val adUnits = getAdUnitIdForSsp(sspName, adRequest)
        val weight = getSspWeight(sspName, adRequest)
        // Units are counted by commas, so "a,b,c" gives 3 and an empty string still gives 1.
        val unitCount = adUnits.count { it == ',' } + 1
        // The small subtraction stops floating-point error from raising the threshold: 0.07 * 100
        // evaluates to 7.000000000000001, which would round up to 8 without it.
        val threshold = Math.ceil(price * 100.0 - 1.0e-9).toInt()

        // With weight 2 and 3 units the limit is 6, so a price of 0.05 passes and 0.07 fails.
        return weight * unitCount >= threshold
    }

    @JvmStatic
    fun getSspWeight(sspName: String, adRequest: AdRequestInfo): Int {
        // Only the five SSPs checked in isPriceAllowed have their own weight; any other name gets
        // 1.
        return when (sspName) {
            "1" -> adRequest.ssp1Weight
            "4" -> adRequest.ssp4Weight
            "6" -> adRequest.ssp6Weight
            "11" -> adRequest.ssp11Weight
            "12" -> adRequest.ssp12Weight
            else -> 1
        }
    }
}
