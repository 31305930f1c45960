/*
 * Finishes an ad load: under a lock on AdManager.userData it adds one to a per-ad-unit counter,
 * then reports a publisher eCPM through loader.f and hands the ad on. A CrackleNativeAd goes to
 * onNativeAdReady. Any other cached ad is shown in a new CrackleAdView, which goes to onViewReady
 * and is then stored in loader.j. Each run where loader.l is false counts once more.
 */
package ads.bridge

import app.ads8.AdManager
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.UserAdUnitData
import tech.jalvalor.core_sdk.core.AdRequestInfo

/**
 * Completes a successful load: counts the request for the ad unit, notifies the listener
 * and hands over either the native ad or a new [CrackleAdView].
 */
class AdLoaderSuspendFunction(
    val loader: CrackleAdLoader,
    val adData: CacheAd,
    val onNativeAdReady: (CrackleNativeAd) -> Unit,
    val adUnitInfo: AdRequestInfo,
    val onViewReady: (CrackleAdView) -> Unit,
) {
    suspend fun run() {
        val manager = AdManager.userData
        // Locking on the shared userData object keeps this lookup-then-add from interleaving with
        // other code that locks the same object, so one ad unit does not get two entries.
        synchronized(manager) {
            // The count is skipped whenever loader.l reads true.
            if (!loader.l.get()) {
                try {
                    // Example: an entry whose a equals adUnitId with h = 3 becomes 4; with no such
                    // entry a new one starts at h = 1.
                    val existing = AdManager.userData.b.firstOrNull { it.a == adUnitInfo.adUnitId }
                    if (existing != null) existing.h++
                    else AdManager.userData.b.add(UserAdUnitData(adUnitInfo.adUnitId, h = 1L))
                } catch (t: Throwable) {
                    // A failure while counting is logged with the first 10 stack-trace lines under
                    // code 124, and the ad is still delivered.
                    RemoteErrorLogger.saveErrorLog(
                        t.stackTraceToString().lineSequence().take(10).joinToString("\n"),
                        124, "AD_RET_ADL_MEDIATION_EXCEPTION", null, null, null, null, null)
                }
            }
        }

        val publisherEcpm =
            BidPriceCalculator.getPublisherEcpm(
                adData, loader.h_3)

        // If loader.f is null, no onAdLoaded call is made, but the ad is still handed over below.
        loader.f?.onAdLoaded(publisherEcpm)

        val nativeAd = adData.ad
        if (nativeAd is CrackleNativeAd) {
            onNativeAdReady.invoke(nativeAd)
        } else {
            val adView = CrackleAdView(loader.a)
            adView.currentAd = adData
            adView.showCachedAd(adData)
            onViewReady.invoke(adView)
            loader.j = adView
        }
        // Reached on both branches, but not if a callback above throws.
        loader.k.set(false)
    }
}
