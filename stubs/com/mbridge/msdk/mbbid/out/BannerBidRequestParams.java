// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.mbbid.out;

public class BannerBidRequestParams {
    final String placementId;
    final String unitId;
    final String floorPrice;

    public BannerBidRequestParams(String placementId, String unitId, String floorPrice, int width, int height) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.floorPrice = floorPrice;
    }
}
