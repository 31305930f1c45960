// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

import android.content.Context;

/** An ad for one placement: a play answers started, impression and end, with no network. */
public abstract class BaseAd {
    private final String placementId;
    BaseAdListener adListener;

    protected BaseAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getCreativeId() {
        return "stand-in-" + placementId;
    }

    /** A load answers loaded. */
    public void load(String adMarkup) {
        if (adListener != null) adListener.onAdLoaded(this);
    }

    public BaseAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(BaseAdListener listener) {
        this.adListener = listener;
    }
}
