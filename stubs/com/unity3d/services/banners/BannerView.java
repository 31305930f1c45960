// Plain stand-in for the Unity Ads SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public final class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerShown(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId) {
        super(activity);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /** A load answers loaded. */
    public void load() {
        if (listener != null) listener.onBannerLoaded(this);
    }

    /** Shown once on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onBannerShown(this);
    }

    public void destroy() {
        listener = null;
    }

    /** The task the SDK posts for a banner: the stand-in shows nothing, so it does nothing. */
    public static void a(BannerView bannerView) {
    }
}
