// Plain stand-in for the BidMachine SDK's MRAID type of this name (not served by the registry); called members only.
package io.bidmachine.iab.mraid;

/** Where an MRAID ad is placed: inline in the page or as an interstitial. */
public enum MraidPlacementType {
    INLINE,
    INTERSTITIAL
}
