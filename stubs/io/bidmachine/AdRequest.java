// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine;

import java.util.List;

/** A request: its floor and custom params; the stand-in's bid is the highest floor, or 1.0. */
public abstract class AdRequest {
    private final PriceFloorParams priceFloorParams;
    private final CustomParams customParams;

    protected AdRequest(PriceFloorParams priceFloorParams, CustomParams customParams) {
        this.priceFloorParams = priceFloorParams;
        this.customParams = customParams;
    }

    public double standInPrice() {
        double price = 1.0;
        if (priceFloorParams != null) {
            List<Double> floors = priceFloorParams.getPriceFloors();
            for (double floor : floors) {
                price = Math.max(price, floor);
            }
        }
        return price;
    }

    /** The win and loss notices go to the network's server; the stand-in has none to tell. */
    public void notifyMediationWin() {
    }

    public void notifyMediationLoss(String winnerNetworkName, Double winnerPrice) {
    }

    public abstract static class Builder<B extends Builder<B>> {
        protected PriceFloorParams priceFloorParams;
        protected CustomParams customParams;

        @SuppressWarnings("unchecked")
        public B setPriceFloorParams(PriceFloorParams params) {
            this.priceFloorParams = params;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setCustomParams(CustomParams params) {
            this.customParams = params;
            return (B) this;
        }
    }
}
