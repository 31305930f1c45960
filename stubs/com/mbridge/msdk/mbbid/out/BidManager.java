// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.mbbid.out;

/** A bid answers the floor price asked, with a token naming the unit. */
public class BidManager {
    private final String unitId;
    private final String floorPrice;
    private BidListennning listener;

    public BidManager(String placementId, String unitId, String floorPrice) {
        this.unitId = unitId;
        this.floorPrice = floorPrice;
    }

    public BidManager(BannerBidRequestParams params) {
        this(params.placementId, params.unitId, params.floorPrice);
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        if (listener != null) {
            listener.onSuccessed(new BidResponsed(floorPrice, "stand-in-" + unitId));
        }
    }
}
