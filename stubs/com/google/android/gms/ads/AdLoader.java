// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** A load answers loaded: a native ad for the unit asked, else a banner of the first size asked. */
public final class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Answers at once on the caller's thread and always succeeds, with no request made, unlike the
     * SDK, which loads over the network and calls back later, possibly with a failure.
     */
    public void loadAd(AdRequest request) {
        if (builder.nativeListener != null) {
            builder.nativeListener.onNativeAdLoaded(new StandInNativeAd(builder.adUnitId));
        } else if (builder.adViewListener != null) {
            AdSize size = builder.adSizes.length > 0 ? builder.adSizes[0] : new AdSize(320, 50);
            builder.adViewListener.onAdManagerAdViewLoaded(new AdManagerAdView(builder.context, builder.adUnitId, size));
        }
        if (builder.adListener != null) {
            builder.adListener.onAdLoaded();
        }
    }

    private static final class StandInNativeAd extends NativeAd {
        StandInNativeAd(String adUnitId) {
            super(adUnitId);
        }
    }

    public static final class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        OnAdManagerAdViewLoadedListener adViewListener;
        AdSize[] adSizes = new AdSize[0];
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... sizes) {
            this.adViewListener = listener;
            this.adSizes = sizes;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * Ignores the options, unlike the SDK, which applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
