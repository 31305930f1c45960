// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class AdEvent {
    private final String adID;
    private final Ad ad;

    public AdEvent(String adID, Ad ad) {
        this.adID = adID;
        this.ad = ad;
    }

    public String getAdID() {
        return adID;
    }

    public Ad getAd() {
        return ad;
    }
}
