// Plain stand-in for the AppLovin MAX adapter of Google Ad Manager (not served by the registry): the members the app calls.
package com.applovin.mediation.adapters;

import com.google.android.gms.ads.rewarded.RewardItem;

public class GoogleAdManagerMediationAdapter {
    /** The last reward earned and the ad unit it came from, null before any. */
    public RewardItem lastReward;
    public String lastAdUnitId;

    public static void a(GoogleAdManagerMediationAdapter adapter, String adUnitId, RewardItem reward) {
        adapter.lastAdUnitId = adUnitId;
        adapter.lastReward = reward;
    }
}
