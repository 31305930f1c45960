/*
 * Rewarded twin of the interstitial load listener: it relays results to rewardedListener and
 * reports exceptions instead of throwing them.
 */
package mediation.adapters

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import errors.ErrorReporter
import app.download.Logger2

class UnityRewardedLoadListener(val adapter: UnityAdapter) : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String) {
        try {
            // Results are ignored once UnityAdapter.destroy has cleared rewardedListener.
            adapter.rewardedListener ?: return
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: rewarded: unity: rewarded onUnityAdsAdLoaded: $placementId")
            // shownAt is stamped at load success, before the loaded callback receives slotId,
            // loadedAt and the placement.
            adapter.markShown()
            adapter.rewardedListener?.onRewardedLoaded(adapter.slotId, adapter.loadedAt, placementId)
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
            adapter.rewardedListener ?: return
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: rewarded: unity: rewarded onUnityAdsFailedToLoad: $placementId $message")
            // loadedAt is the time canShowRewarded recorded before starting the load.
            adapter.rewardedListener?.onRewardedLoadFailed(adapter.loadedAt, placementId, message, adapter.slotId)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
