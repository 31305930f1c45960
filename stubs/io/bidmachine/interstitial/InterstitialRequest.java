// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.interstitial;

import io.bidmachine.AdRequest;
import io.bidmachine.CustomParams;
import io.bidmachine.PriceFloorParams;

public final class InterstitialRequest extends AdRequest {
    InterstitialRequest(PriceFloorParams priceFloorParams, CustomParams customParams) {
        super(priceFloorParams, customParams);
    }

    public static final class Builder extends AdRequest.Builder<Builder> {
        public InterstitialRequest build() {
            return new InterstitialRequest(priceFloorParams, customParams);
        }
    }
}
