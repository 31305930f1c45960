// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine;

import io.bidmachine.unified.UnifiedAdRequestParams;

/** Matches a request of one ads type against a network's placement. */
public abstract class K_2 {
    private final AdsType adsType;

    protected K_2(AdsType adsType) {
        this.adsType = adsType;
    }

    public AdsType getAdsType() {
        return adsType;
    }

    public abstract boolean isMatch(UnifiedAdRequestParams params, AdContentType type);
}
