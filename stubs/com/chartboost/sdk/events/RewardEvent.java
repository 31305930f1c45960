// Plain stand-in for the Chartboost SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public final class RewardEvent extends AdEvent {
    private final int reward;

    public RewardEvent(String adID, Ad ad, int reward) {
        super(adID, ad);
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }
}
