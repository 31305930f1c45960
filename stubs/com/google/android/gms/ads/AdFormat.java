// Plain stand-in for the Google Mobile Ads SDK enum of this name (not served by the registry): the constants the app names.
package com.google.android.gms.ads;

/** The ad format a query-info signal is generated for. */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
