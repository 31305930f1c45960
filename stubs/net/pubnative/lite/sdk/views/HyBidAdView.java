// Plain stand-in for the HyBid (Verve) SDK class of this name (not served by a registry), written from the app's callers: no network.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

public class HyBidAdView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    public HyBidAdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
