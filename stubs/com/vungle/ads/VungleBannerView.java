// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class VungleBannerView extends RelativeLayout {
    private BannerAdListener adListener;
    /** The banner's ad as the listener's callbacks name it (its placement and creative). */
    private final BaseAd ad;

    public VungleBannerView(Context context, String placementId) {
        super(context);
        ad = new BaseAd(context, placementId) {};
    }

    public void setAdListener(BannerAdListener listener) {
        this.adListener = listener;
    }

    /** A load answers loaded; the impression follows once on screen. */
    public void load(String adMarkup) {
        if (adListener != null) adListener.onAdLoaded(ad);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adListener != null) adListener.onAdImpression(ad);
    }

    public void finishAd() {
        adListener = null;
    }
}
