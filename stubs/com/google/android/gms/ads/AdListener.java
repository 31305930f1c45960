// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdClicked() {}

    public void onAdImpression() {}
}
