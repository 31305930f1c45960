// Plain stand-in for the Amazon Publisher Services (APS) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
