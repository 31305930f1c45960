// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends InterstitialAd {
    public RewardedAd(Context context, String placementId) {
        super(context, placementId);
    }
}
