// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads.mediation;

/** An interstitial adapter of the mediation's older form; the app calls none of its members. */
public interface MediationInterstitialAdapter {
}
