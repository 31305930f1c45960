/*
 * Bridges one DraraTix full-screen load to MAX: onAdLoaded logs the outcome with the placement id,
 * then calls exactly one load callback. adType decides how the stored listener is used, so the
 * listener passed in must match it: with adType 0 it is cast to MaxInterstitialAdapterListener,
 * otherwise to MaxRewardedAdapterListener.
 */
package app.draratix.adapter;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.draratix.android.sdk.placement.DraraTixLoadAdListener;
import com.draratix.android.sdk.utility.DraraTixLog;

/**
 * Reports a DraraTix full-screen load result to the MAX listener, choosing interstitial or rewarded
 * callbacks by adType.
 */
public final class FullScreenLoadListener implements DraraTixLoadAdListener {

    public final String placementId;
    public final MaxAdapterListener listener;
    /** 0 for interstitial ads, anything else for rewarded ads. */
    public final int adType;

    public FullScreenLoadListener(String placementId, MaxAdapterListener listener, int adType) {
        this.adType = adType;
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded(boolean wasAdLoadSuccessful) {
        // Only 0 is special-cased; for example adType 1 and adType -1 both take the rewarded
        // branch.
        switch(adType) {
            case 0:
                // The cast runs on each callback, not in the constructor, so a mismatched listener
                // only fails with ClassCastException when the load completes.
                MaxInterstitialAdapterListener interstitialListener
                        = (MaxInterstitialAdapterListener) listener;
                if (!wasAdLoadSuccessful) {
                    DraraTixLog.d("Interstitial failed to load for placement: " + placementId);
                    interstitialListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                } else {
                    DraraTixLog.d("Interstitial ad loaded for placement: " + placementId);
                    interstitialListener.onInterstitialAdLoaded();
                }
                // Without this break, an interstitial result would fall through into the rewarded
                // branch and cast the same listener again.
                break;
            default:
                MaxRewardedAdapterListener rewardedListener
                        = (MaxRewardedAdapterListener) listener;
                if (!wasAdLoadSuccessful) {
                    DraraTixLog.d("Rewarded ad failed to load for placement: " + placementId);
                    rewardedListener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                } else {
                    DraraTixLog.d("Rewarded ad loaded for placement: " + placementId);
                    rewardedListener.onRewardedAdLoaded();
                }
        }
    }
}
