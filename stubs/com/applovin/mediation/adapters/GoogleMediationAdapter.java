// Plain stand-in for the AppLovin MAX adapter of Google Mobile Ads (not served by the registry): the members the app calls.
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.rewarded.RewardItem;

public class GoogleMediationAdapter {
    /** The adapter's start finished: MAX is told the adapter is ready. */
    public static void b(GoogleMediationAdapter adapter, MaxAdapter.OnCompletionListener listener, InitializationStatus status) {
        if (listener != null) {
            listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
        }
    }

    /** The last reward earned and the ad unit it came from, null before any. */
    public RewardItem lastReward;
    public String lastAdUnitId;

    public static void a(GoogleMediationAdapter adapter, String adUnitId, RewardItem reward) {
        adapter.lastAdUnitId = adUnitId;
        adapter.lastReward = reward;
    }
}
