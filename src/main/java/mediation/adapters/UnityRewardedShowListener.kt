/*
 * Maps Unity show events for a rewarded ad onto rewardedListener calls.
 */
package mediation.adapters

import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityRewardedShowListener(val adapter: UnityAdapter) : IUnityAdsShowListener {
    override fun onUnityAdsShowStart(placementId: String) {
        adapter.rewardedListener?.onRewardedDisplayed(null)
    }

    override fun onUnityAdsShowClick(placementId: String) {
        adapter.rewardedListener?.onRewardedClicked()
    }

    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState,
    ) {
        // Only COMPLETED earns the reward, and earned is sent before hidden; a skipped view yields
        // only hidden.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            adapter.rewardedListener?.onRewardedEarned()
        }
        adapter.rewardedListener?.onRewardedHidden()
    }

    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String,
    ) {
        // The failure code is the ordinal of UnityAdsShowError, as for interstitials.
        adapter.rewardedListener?.onRewardedDisplayFailed(error.ordinal)
    }
}
