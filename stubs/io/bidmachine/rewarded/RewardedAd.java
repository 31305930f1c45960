// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.rewarded;

import android.content.Context;
import io.bidmachine.FullscreenAd;

public final class RewardedAd extends FullscreenAd<RewardedAd, RewardedRequest> {
    private RewardedListener listener;

    public RewardedAd(Context context) {
        super(context);
    }

    public RewardedAd setListener(RewardedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onAdImpression(this);
            listener.onAdRewarded(this);
            listener.onAdClosed(this, true);
        }
    }
}
