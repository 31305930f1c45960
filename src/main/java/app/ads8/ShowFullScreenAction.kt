/*
 * Handles the result of the show path's cache search: it takes the found ad out of the cache,
 * lowers the unit counter and passes the ad back to showFullScreenAd, then may reload; with no
 * match it reports adNotExist.
 */
package app.ads8

import android.app.Activity
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

internal class ShowFullScreenAction(
    private val adUnitInfo: AdRequestInfo,
    private val activity: Activity,
    private val minEcpm: Double,
    private val listener: CrackleAdListener?,
    private val loadAndCacheAd: () -> Unit,
    private val function: (SSP, CacheAd) -> Unit
) : (Int, CacheAd?) -> Unit {
    override fun invoke(allCacheAdCount: Int, cacheAd: CacheAd?) {
        if (cacheAd != null) {
            synchronized(AdManager.cacheAd) { AdManager.cacheAd.remove(cacheAd) }
            val adUnitId = adUnitInfo.adUnitId
            val uniqueAdUnitCount = try {
                synchronized(FullScreenAdManager.fullScreenAdCounterMap) {
                    // An absent key counts as 0, so a show with no counted load stores -1; if this
                    // step fails the count is taken as 0.
                    val count = (FullScreenAdManager.fullScreenAdCounterMap[adUnitId] ?: 0) - 1
                    FullScreenAdManager.fullScreenAdCounterMap[adUnitId] = count
                    count
                }
            } catch (e: Throwable) {
                e.stackTraceToString().lines().take(10).joinToString("\n")
                    .saveErrorLogWithDefaults(errorCode = "decrementCounter_EXCEPTION")
                0
            }
            FullScreenAdManager.showFullScreenAd(activity, cacheAd, adUnitInfo, minEcpm, listener, loadAndCacheAd, function)
            if (adUnitInfo.adCount != 0) {
                val runningCount = allCacheAdCount - 1
                // Example: adCount 3, 3 matches and a counter of 2 give runningCount 2, and 2 < 2
                // fails, so there is no reload; a counter of 3 would reload.
                if (runningCount < adUnitInfo.adCount && runningCount < uniqueAdUnitCount) loadAndCacheAd()
            }
        } else listener?.onAdFailedToShow(AdError2.adNotExist)
    }
}
