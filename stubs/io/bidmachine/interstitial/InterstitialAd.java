// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.interstitial;

import android.content.Context;
import io.bidmachine.FullscreenAd;

public final class InterstitialAd extends FullscreenAd<InterstitialAd, InterstitialRequest> {
    private InterstitialListener listener;

    public InterstitialAd(Context context) {
        super(context);
    }

    public InterstitialAd setListener(InterstitialListener listener) {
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
            listener.onAdClosed(this, true);
        }
    }
}
