/*
 * Relays Unity interstitial load results to the adapter's interstitialListener, reporting any
 * exception instead of throwing it.
 */
package mediation.adapters

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import errors.ErrorReporter
import app.download.Logger2

class UnityInterstitialLoadListener(val adapter: UnityAdapter) : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String) {
        try {
            // Results are dropped once the listener has been cleared, as UnityAdapter.load does.
            adapter.interstitialListener ?: return
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: interstitial: unity: interstitial onUnityAdsAdLoaded: $placementId")
            // shownAt is stamped at load success. The callback then receives slotId, the loadedAt
            // that canShowInterstitial recorded, and the placement.
            adapter.markShown()
            adapter.interstitialListener?.onInterstitialLoaded(adapter.slotId, adapter.loadedAt, placementId)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String,
        error: UnityAds.UnityAdsLoadError,
        message: String,
    ) {
        try {
            adapter.interstitialListener ?: return
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: interstitial: unity: interstitial onUnityAdsFailedToLoad: $placementId $message")
            // A failure passes loadedAt, the placement, Unity's message and slotId, in that order.
            adapter.interstitialListener?.onInterstitialLoadFailed(adapter.loadedAt, placementId, message, adapter.slotId)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
