/*
 * Shows a ready cached banner on an existing view, re-arms its refresh, adds one to this ad unit's
 * h counter and may notify the view's listener. The counter update is guarded so that an error in
 * it is logged and does not stop the listener call.
 */
package ads.bridge

import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.core.UserAdUnitData
import app.ads8.AdManager
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import app.ads8.BidPriceCalculator
import app.remoteconfig.StackTraceFormatter

fun bannerRefresh(
    currentBannerView: CrackleAdView,
    cacheAd: CacheAd,
    adUnitInfo: AdRequestInfo,
) {
    currentBannerView.showCachedAd(cacheAd)
    currentBannerView.scheduleRefresh()
    // The counter only changes while no bid is pending on the view.
    if (!currentBannerView.bidPending.get()) try {
        AdManager.adUnitData.adUnits.indexOfFirst { it.adUnitId == adUnitInfo.adUnitId }.let { index ->
            if (index != -1) {
                // A known ad unit gets h incremented in place; an unknown one is added with h
                // starting at 1.
                AdManager.adUnitData.adUnits[index].h += 1
            } else {
                AdManager.adUnitData.adUnits.add(
                    UserAdUnitData(
                        adUnitId = adUnitInfo.adUnitId,
                        h = 1L
                    )
                )
            }
        }
    } catch (e: Throwable) {
        // Any error from the counter update is logged under this trace key instead of being
        // thrown.
        RemoteErrorLogger.saveErrorLog(
            errorMessage = StackTraceFormatter.format(10, "\n", e),
            traceKey = "AD_RET_BAN_MEDIATION_EXCEPTION"
        )
    }
    // The listener receives the publisher eCPM computed from the cached ad and the view's price.
    if (currentBannerView.retryEnabled.get() || CrackleSspManager.cacheKey.isEmpty())
        currentBannerView.adListener?.onAdLoaded(BidPriceCalculator.getPublisherEcpm(cacheAd, currentBannerView.price))
    // Clearing the flag means a later refresh notifies the listener only if retryEnabled is set
    // again or cacheKey is empty.
    currentBannerView.retryEnabled.set(false)
}
