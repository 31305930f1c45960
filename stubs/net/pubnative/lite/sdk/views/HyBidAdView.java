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

    private Listener listener;

    public HyBidAdView(Context context) {
        super(context);
    }

    /** A load answers loaded; the impression follows once on screen. */
    public void load(String zoneId, Listener listener) {
        this.listener = listener;
        listener.onAdLoaded();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onAdImpression();
    }

    public void destroy() {
    }
}
