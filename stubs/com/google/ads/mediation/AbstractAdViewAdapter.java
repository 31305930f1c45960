// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.ads.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

/** The base of the SDK's own AdMob adapters; the app calls none of its members. */
public abstract class AbstractAdViewAdapter implements MediationInterstitialAdapter {
}
