/*
 * Maps Unity show events for an interstitial onto interstitialListener calls, doing nothing when
 * that listener is null.
 */
package mediation.adapters

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityInterstitialShowListener(val adapter: UnityAdapter) : IUnityAdsShowListener {
    override fun onUnityAdsShowStart(placementId: String) {
        adapter.interstitialListener?.onInterstitialDisplayed(null)
    }

    override fun onUnityAdsShowClick(placementId: String) {
        adapter.interstitialListener?.onInterstitialClicked()
    }

    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState,
    ) {
        // Every completion state, a skipped one included, reports only hidden.
        adapter.interstitialListener?.onInterstitialHidden()
    }

    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String,
    ) {
        // The failure code is the enum constant's ordinal, its position in UnityAdsShowError.
        adapter.interstitialListener?.onInterstitialDisplayFailed(error.ordinal)
    }
}
