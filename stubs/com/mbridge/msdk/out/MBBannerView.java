// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.RelativeLayout;

/** A load from a bid answers loaded, then an impression. */
public class MBBannerView extends RelativeLayout {
    private MBridgeIds ids = new MBridgeIds("", "");
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        if (listener != null) {
            listener.onLoadSuccessed(ids);
            listener.onLogImpression(ids);
        }
    }

    public void release() {
        listener = null;
    }
}
