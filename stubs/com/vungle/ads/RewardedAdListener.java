// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

public interface RewardedAdListener extends InterstitialAdListener {
    void onAdRewarded(BaseAd baseAd);
}
