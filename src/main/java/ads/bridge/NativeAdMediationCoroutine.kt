package ads.bridge

import app.ads8.AdManager
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import app.remoteconfig.StackTraceFormatter
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.UserAdUnitData

/**
 * Completes a native load served from the cache, as [AdLoaderSuspendFunction] does for unified
 * ads: counts the returned ad for the unit (outside bidding), reports the publisher eCPM to the
 * listener and hands the native ad to [onNativeAdReady].
 */
class NativeAdMediationCoroutine(
    private val loader: CrackleAdLoader,
    private val adData: CacheAd,
    private val onNativeAdReady: (Any?) -> Unit,
    private val adUnitInfo: AdRequestInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        synchronized(AdManager.userData) {
            if (!loader.l.get()) {
                try {
                    val existing = AdManager.userData.b.firstOrNull { it.a == adUnitInfo.adUnitId }
                    if (existing != null) existing.h++
                    else AdManager.userData.b.add(UserAdUnitData(adUnitInfo.adUnitId, h = 1L))
                } catch (t: Throwable) {
                    RemoteErrorLogger.saveErrorLog(
                        StackTraceFormatter.format(10, "\n", t),
                        124, "AD_RET_NATIVE_MEDIATION_EXCEPTION", null, null, null, null, null
                    )
                }
            }
        }
        loader.f?.onAdLoaded(BidPriceCalculator.getPublisherEcpm(adData, loader.h_3))
        (adData.ad as? CrackleNativeAd)?.let { onNativeAdReady.invoke(it) }
        loader.k.set(false)
    }
}
