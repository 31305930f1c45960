// Plain stand-in for the Amazon Publisher Services (APS) SDK class of this name (not served by a registry), written from the app's callers.
package com.amazon.aps.ads.model;

/** The ad formats an APS ad size maps to. */
public enum ApsAdFormat {
    BANNER,
    MREC,
    LEADERBOARD,
    INTERSTITIAL
}
