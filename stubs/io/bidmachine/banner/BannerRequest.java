// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.banner;

import io.bidmachine.AdRequest;
import io.bidmachine.CustomParams;
import io.bidmachine.PriceFloorParams;

public final class BannerRequest extends AdRequest {
    private final BannerSize size;

    BannerRequest(PriceFloorParams priceFloorParams, CustomParams customParams, BannerSize size) {
        super(priceFloorParams, customParams);
        this.size = size;
    }

    public BannerSize getBannerSize() {
        return size;
    }

    public static final class Builder extends AdRequest.Builder<Builder> {
        private BannerSize size = BannerSize.Size_320x50;

        public Builder setSize(BannerSize size) {
            this.size = size;
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest(priceFloorParams, customParams, size);
        }
    }
}
