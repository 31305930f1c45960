// Plain stand-in for the Amazon Publisher Services (APS) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.amazon.device.ads;

/** A bid for the sizes asked. */
public final class DTBAdResponse {
    private final DTBAdSize[] sizes;

    DTBAdResponse(DTBAdSize[] sizes) {
        this.sizes = sizes;
    }

    public DTBAdSize[] getDTBAds() {
        return sizes;
    }
}
