/*
 * Decides how a full-screen load request is answered once findCachedAds supplies the match count
 * and the first match. With a non-zero adCount, a count below adCount goes through
 * fullScreenAdReturnedIdMap, which can send the request to loadAndReturnAd. Otherwise, when
 * AdUnitValidator.isValid rejects the id, the unit counter rises and any cached ad is reported
 * while it stays cached. With adCount zero, a match is passed to function, removed and reported,
 * with a refill if AdManager.isLoadNeeded agrees, and no match goes to loadAndReturnAd.
 */
package app.ads8

import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.UserAdUnitData
import tech.jalvalor.core_sdk.listener.CrackleAdListener

internal class LoadFullScreenAction(
    private val minEcpm: Double,
    private val adRequestId: String,
    private val isMediationCall: AtomicBoolean,
    private val adUnitInfo: AdRequestInfo,
    private val listener: CrackleAdListener?,
    private val loadAndCacheAd: () -> Unit,
    private val loadAndReturnAd: (String) -> Unit,
    private val function: (CacheAd) -> Unit
) : (Int, CacheAd?) -> Unit {
    override fun invoke(allCacheAdCount: Int, cacheAd: CacheAd?) {
        if (adUnitInfo.adCount != 0) {
            // Example: adCount 3 with 2 matching cached ads enters here; with 3 or more it skips
            // to the validator check.
            if (allCacheAdCount < adUnitInfo.adCount) {
                val isReturned = try {
                    synchronized(FullScreenAdManager.fullScreenAdReturnedIdMap) {
                        try {
                            // Entries set to true go first, so the lookup below finds adRequestId
                            // only if it is stored with another value; an absent id is recorded as
                            // true and yields false.
                            FullScreenAdManager.fullScreenAdReturnedIdMap.entries.removeAll { it.value == true }
                        } catch (e: Throwable) {
                            e.stackTraceToString().lines().take(10).joinToString("\n")
                                .saveErrorLogWithDefaults(
                                    errorCode = "IS_FULL_SCREEN_AD_EXCEPTION"
                                )
                        }
                        FullScreenAdManager.fullScreenAdReturnedIdMap.containsKey(adRequestId).also {
                            if (!it) FullScreenAdManager.fullScreenAdReturnedIdMap[adRequestId] = true
                        }
                    }
                } catch (e: Throwable) {
                    e.stackTraceToString().lines().take(10).joinToString("\n").saveErrorLogWithDefaults(
                        errorCode = "IS_FULL_SCREEN_AD_OUT_EXCEPTION"
                    )
                    // If the map handling itself fails, the request falls back to a fresh load.
                    loadAndReturnAd(adRequestId)
                    return
                }
                if (!isReturned) {
                    loadAndReturnAd(adRequestId)
                    return
                }
            }
            // Continues only when AdUnitValidator.isValid rejects adRequestId; otherwise the call
            // ends with no listener callback.
            if (!AdUnitValidator.isValid(adRequestId)) {
                val adUnitId = adUnitInfo.adUnitId
                try {
                    // Each pass adds 1 for the unit, and ShowFullScreenAction subtracts 1 when an
                    // ad is shown, so two loads and one show leave 1.
                    synchronized(FullScreenAdManager.fullScreenAdCounterMap) {
                        FullScreenAdManager.fullScreenAdCounterMap[adUnitId] =
                            (FullScreenAdManager.fullScreenAdCounterMap[adUnitId] ?: 0) + 1
                    }
                } catch (e: Throwable) {
                    e.stackTraceToString().lines().take(10).joinToString("\n")
                        .saveErrorLogWithDefaults(errorCode = "incrementCounter_EXCEPTION")
                }
                // Unlike in the adCount zero branch, the ad is reported but left in the cache for
                // the show path to remove.
                if (cacheAd != null) {
                    // Mediation calls skip this step; otherwise h rises on the userData.b entry
                    // whose a equals the unit id, or a new entry starts at h = 1.
                    if (!isMediationCall.get()) {
                        try {
                            val data = AdManager.userData.b.firstOrNull { it.a == adUnitInfo.adUnitId }
                            if (data != null) {
                                data.h = data.h + 1L
                            } else {
                                AdManager.userData.b.add(UserAdUnitData(adUnitInfo.adUnitId, h = 1L))
                            }
                        } catch (e: Throwable) {
                            e.stackTraceToString().lines().take(10).joinToString("\n")
                                .saveErrorLogWithDefaults(errorCode = "FULL_SCREEN_AD1_EXCEPTION")
                        }
                    }
                    listener?.onAdLoaded(cacheAd.calculateValuation(minEcpm))
                }
            }
        } else {
            if (cacheAd != null) {
                if (!AdUnitValidator.isValid(adRequestId)) {
                    // function receives the ad before it is removed; findCachedAds already holds
                    // this lock, so the inner synchronized re-enters it.
                    function(cacheAd)
                    synchronized(AdManager.cacheAd) { AdManager.cacheAd.remove(cacheAd) }
                    if (!isMediationCall.get()) {
                        try {
                            val data = AdManager.userData.b.firstOrNull { it.a == adUnitInfo.adUnitId }
                            if (data != null) {
                                data.h = data.h + 1L
                            } else {
                                AdManager.userData.b.add(UserAdUnitData(adUnitInfo.adUnitId, h = 1L))
                            }
                        } catch (e: Throwable) {
                            e.stackTraceToString().lines().take(10).joinToString("\n")
                                .saveErrorLogWithDefaults(errorCode = "FULL_SCREEN_AD2_EXCEPTION")
                        }
                    }
                    listener?.onAdLoaded(cacheAd.calculateValuation(minEcpm))
                    // Refills the cache after answering, only when AdManager.isLoadNeeded returns
                    // true for this unit.
                    if (AdManager.isLoadNeeded(adUnitInfo)) loadAndCacheAd()
                }
            } else loadAndReturnAd(adRequestId)
        }
    }
}
