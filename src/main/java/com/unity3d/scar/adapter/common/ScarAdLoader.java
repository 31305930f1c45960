package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import adrequest.AdRequestInfo;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

/**
 * Interface for loading Unity Scar Ads.
 */
public interface ScarAdLoader {

    /**
     * Loads a Unity rewarded ad.
     *
     * @param context       The context.
     * @param adRequestInfo Request parameters for loading ads.
     * @param adHandler     The handler for the rewarded ad.
     */
    void loadRewardedAd(Context context, AdRequestInfo adRequestInfo,
            ScarRewardedAdHandler adHandler);

    /**
     * Loads a Unity interstitial ad.
     *
     * @param context       The context.
     * @param adRequestInfo Request parameters for loading ads.
     * @param adHandler     The handler for the interstitial ad.
     */
    void loadInterstitialAd(
            Context context, AdRequestInfo adRequestInfo, ScarInterstitialAdHandler adHandler);

    /**
     * Loads a Unity banner ad.
     *
     * @param context       The context.
     * @param bannerParent  The layout parent for the banner.
     * @param adRequestInfo Request parameters for loading ads.
     * @param width         Width of the ad.
     * @param height        Height of the ad.
     * @param adHandler     The handler for the banner ad.
     */
    void loadBanner(
            Context context, RelativeLayout bannerParent, AdRequestInfo adRequestInfo,
            int width, int height, ScarBannerAdHandler adHandler);
}
