// Plain stand-in for the Amazon Publisher Services (APS) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.amazon.device.ads;

/** A load answers a bid for the sizes set. */
public final class DTBAdRequest {
    private final DTBAdNetworkInfo networkInfo;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onSuccess(new DTBAdResponse(sizes));
    }
}
