// Plain stand-in for the Mintegral SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.widget.FrameLayout;
import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {
    private Campaign campaign;

    public MBMediaView(Context context) {
        super(context);
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
    }
}
