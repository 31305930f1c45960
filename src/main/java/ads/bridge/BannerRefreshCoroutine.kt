package ads.bridge

import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.core.UserAdUnitData
import app.ads8.AdManager
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import mediation.getPublisherEcpm
import app.remoteconfig.StackTraceFormatter

/**
 * The cached ad is shown and the next refresh scheduled before the bookkeeping, so an exception
 * there cannot block display.
 */
fun bannerRefresh(
    currentBannerView: CrackleAdView,
    cacheAd: CacheAd,
    adUnitInfo: AdRequestInfo,
) {
    currentBannerView.showCachedAd(cacheAd)
    currentBannerView.scheduleRefresh()
    // The load count goes up only when no bid is pending, and an ad unit not yet listed starts at
    // 1.
    if (!currentBannerView.bidPending.get()) try {
        AdManager.adUnitData.userAdUnits.indexOfFirst { it.adUnitId == adUnitInfo.adUnitId }.let { index ->
            if (index != -1) {
                AdManager.adUnitData.userAdUnits[index].loadCount += 1
            } else {
                AdManager.adUnitData.userAdUnits.add(
                    UserAdUnitData(
                        adUnitId = adUnitInfo.adUnitId,
                        loadCount = 1L
                    )
                )
            }
        }
    } catch (e: Throwable) {
        RemoteErrorLogger.saveErrorLog(
            message = StackTraceFormatter.format(10, "\n", e),
            code = "AD_RET_BAN_MEDIATION_EXCEPTION"
        )
    }
    // This is checked before it is cleared, so a later refresh notifies only when the cache key is
    // empty.
    if (currentBannerView.retryEnabled.get() || CrackleSspManager.cacheKey.isEmpty())
        currentBannerView.adListener?.onAdLoaded(cacheAd.getPublisherEcpm(currentBannerView.price))
    currentBannerView.retryEnabled.set(false)
}
