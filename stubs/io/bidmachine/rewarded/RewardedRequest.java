// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.rewarded;

import io.bidmachine.AdRequest;
import io.bidmachine.CustomParams;
import io.bidmachine.PriceFloorParams;

public final class RewardedRequest extends AdRequest {
    RewardedRequest(PriceFloorParams priceFloorParams, CustomParams customParams) {
        super(priceFloorParams, customParams);
    }

    public static final class Builder extends AdRequest.Builder<Builder> {
        public RewardedRequest build() {
            return new RewardedRequest(priceFloorParams, customParams);
        }
    }
}
