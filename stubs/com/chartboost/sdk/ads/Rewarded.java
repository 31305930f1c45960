// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.events.CacheEvent;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowEvent;

public class Rewarded extends Ad {
    private final RewardedCallback callback;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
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
        callback.onRewardEarned(new RewardEvent(null, this, 1));
        callback.onAdDismiss(new DismissEvent(null, this));
    }
}
