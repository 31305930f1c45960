// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.interstitial;

import io.bidmachine.utils.BMError;

public interface InterstitialListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdLoadFailed(InterstitialAd ad, BMError error);

    void onAdImpression(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onAdExpired(InterstitialAd ad);

    void onAdShowFailed(InterstitialAd ad, BMError error);

    void onAdClosed(InterstitialAd ad, boolean finished);
}
