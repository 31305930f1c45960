// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public final class CacheEvent extends AdEvent {
    public CacheEvent(String adID, Ad ad) {
        super(adID, ad);
    }
}
