// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.events.CacheEvent;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowEvent;

public class Interstitial extends Ad {
    private final InterstitialCallback callback;

    public Interstitial(String location, InterstitialCallback callback, Mediation mediation) {
        super(location);
        this.callback = callback;
    }

    /** A load answers loaded. */
    @Override
    public void cache() {
        super.cache();
        callback.onAdLoaded(new CacheEvent(null, this), null);
    }

    public void show() {
        if (!isCached()) {
            return;
        }
        callback.onAdRequestedToShow(new ShowEvent(null, this));
        callback.onAdShown(new ShowEvent(null, this), null);
        callback.onImpressionRecorded(new ImpressionEvent(null, this));
        callback.onAdDismiss(new DismissEvent(null, this));
    }
}
