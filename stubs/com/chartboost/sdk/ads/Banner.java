// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.events.CacheEvent;

import android.content.Context;
import android.widget.FrameLayout;
import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowEvent;

public class Banner extends FrameLayout {
    private final String location;
    private final BannerCallback callback;
    private final Ad ad;

    public Banner(Context context, String location, BannerCallback callback, Mediation mediation) {
        super(context);
        this.location = location;
        this.callback = callback;
        this.ad = new Ad(location) {
        };
    }

    public String getLocation() {
        return location;
    }

    /** A load answers loaded. */
    public void cache() {
        callback.onAdLoaded(new CacheEvent(null, ad), null);
    }

    public void show() {
        callback.onAdRequestedToShow(new ShowEvent(null, ad));
        callback.onAdShown(new ShowEvent(null, ad), null);
        callback.onImpressionRecorded(new ImpressionEvent(null, ad));
    }
}
