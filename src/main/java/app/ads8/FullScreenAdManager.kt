/*
 * Coordinates loading and showing full-screen ads against the shared ad list in AdManager. Both
 * paths go through findCachedAds, which holds the list's lock while it picks matching ads and
 * passes the match count and the first match to LoadFullScreenAction or ShowFullScreenAction.
 * Those actions share the two synchronized maps held here. The load, show and search methods each
 * catch any Throwable and log its first ten stack-trace lines under their own error code instead
 * of passing it on.
 */
package app.ads8

import android.app.Activity
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

internal object FullScreenAdManager {

    /**
     * Keyed by ad request id; LoadFullScreenAction writes true for a new id and removes every
     * entry whose value is true.
     */
    val fullScreenAdReturnedIdMap = Collections.synchronizedMap(mutableMapOf<String, Boolean>())
    /**
     * Per ad unit id counter, raised by LoadFullScreenAction and lowered by ShowFullScreenAction;
     * an absent key counts as 0.
     */
    val fullScreenAdCounterMap = Collections.synchronizedMap(mutableMapOf<String, Int>())

    fun loadFullScreenAd(
        minEcpm: Double,
        adRequestId: String,
        isMediationCall: AtomicBoolean,
        adUnitInfo: AdRequestInfo,
        listener: CrackleAdListener?,
        loadAndCacheAd: () -> Unit,
        loadAndReturnAd: (String) -> Unit,
        function: (CacheAd) -> Unit
    ) {
        try {
            findCachedAds(
                adUnitInfo,
                minEcpm,
                LoadFullScreenAction(
                    minEcpm,
                    adRequestId,
                    isMediationCall,
                    adUnitInfo,
                    listener,
                    loadAndCacheAd,
                    loadAndReturnAd,
                    function
                )
            )
        } catch (e: Throwable) {
            e.stackTraceToString().lines().take(10).joinToString("\n").saveErrorLogWithDefaults(
                errorCode = "LOAD_AD_FULL_SCREEN_EXCEPTION"
            )
        }
    }

    fun showFullScreenAd(
        activity: Activity,
        cacheAd: CacheAd?,
        adUnitInfo: AdRequestInfo,
        minEcpm: Double,
        listener: CrackleAdListener?,
        loadAndCacheAd: () -> Unit,
        function: (SSP, CacheAd) -> Unit
    ) {
        try {
            // A caller-supplied ad skips the cache search and is shown through the SSP registered
            // under its ssp key; an unknown key reports internalError.
            if (cacheAd != null) {
                val sspInstance = synchronized(AdManager.sspMap) { AdManager.sspMap[cacheAd.ssp] }
                if (sspInstance != null) {
                    function(sspInstance, cacheAd)
                    return
                }
                listener?.onAdFailedToShow(AdError2.internalError)
                return
            }
            // ShowFullScreenAction removes the found ad and calls back here with it, so the second
            // pass takes the branch above.
            findCachedAds(
                adUnitInfo, minEcpm, ShowFullScreenAction(
                    adUnitInfo, activity, minEcpm, listener, loadAndCacheAd, function
                )
            )
        } catch (e: Throwable) {
            e.stackTraceToString().lines().take(10).joinToString("\n").saveErrorLogWithDefaults(
                errorCode = "SHOW_AD_FULL_SCREEN_EXCEPTION"
            )
        }
    }

    fun findCachedAds(
        adUnitInfo: AdRequestInfo,
        minEcpm: Double,
        function: (Int, CacheAd?) -> Unit
    ) {
        try {
            synchronized(AdManager.cacheAd) {
                // The search prefers the same ad type and unit id at or above minEcpm, and
                // otherwise takes any unit of that type. Example: with minEcpm 1.0, unit A cached
                // at 0.5 and unit B at 2.0, a request for A yields count 1 and B.
                var sameList: List<CacheAd> = AdManager.cacheAd.filter {
                    it.adUnitInfo.adType == adUnitInfo.adType
                            && it.adUnitInfo.adUnitId == adUnitInfo.adUnitId
                            && it.adData.eCpm >= minEcpm
                }
                if (sameList.isEmpty()) sameList = AdManager.cacheAd.filter {
                    it.adUnitInfo.adType == adUnitInfo.adType
                            && it.adData.eCpm >= minEcpm
                }
                // Runs while the lock is still held, so the action sees the list unchanged; its
                // own synchronized blocks on AdManager.cacheAd re-enter the same monitor.
                function(sameList.size, sameList.firstOrNull())
            }
        } catch (e: Throwable) {
            e.stackTraceToString().lines().take(10).joinToString("\n").saveErrorLogWithDefaults(
                errorCode = "AD_CACHE_LIST_EXCEPTION"
            )
        }
    }

    /**
     * The search callback runs before findCachedAds returns, so the local flag is set by then; a
     * failed search leaves it false.
     */
    fun isAdAvailable(cacheAd: CacheAd?, adUnitInfo: AdRequestInfo, minEcpm: Double): Boolean {
        cacheAd?.run { return true }
        var isAdAvailable = false
        findCachedAds(adUnitInfo, minEcpm) { _, availableAd ->
            isAdAvailable = availableAd != null
        }
        return isAdAvailable
    }
}
