// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public boolean canPlayAd() {
        return true;
    }

    public void play(Context context) {
        BaseAdListener listener = adListener;
        if (listener != null) {
            listener.onAdStart(this);
            listener.onAdImpression(this);
            if (this instanceof RewardedAd && listener instanceof RewardedAdListener) {
                ((RewardedAdListener) listener).onAdRewarded(this);
            }
            listener.onAdEnd(this);
        }
    }
}
