// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class VungleBannerView extends RelativeLayout {
    private BannerAdListener adListener;

    public VungleBannerView(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.adListener = listener;
    }

    public void finishAd() {
        adListener = null;
    }
}
