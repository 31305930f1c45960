// Plain stand-in for the Amazon partner build of the OMID SDK (not served by a registry); called members only.
package com.iab.omid.library.amazon.adsession;

/** Why a view over the ad is not an obstruction. */
public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER
}
