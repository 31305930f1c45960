// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

public interface BaseAdListener {
    void onAdLoaded(BaseAd baseAd);

    void onAdStart(BaseAd baseAd);

    void onAdImpression(BaseAd baseAd);

    void onAdEnd(BaseAd baseAd);

    void onAdClicked(BaseAd baseAd);

    void onAdLeftApplication(BaseAd baseAd);

    void onAdFailedToLoad(BaseAd baseAd, VungleError error);

    void onAdFailedToPlay(BaseAd baseAd, VungleError error);
}
