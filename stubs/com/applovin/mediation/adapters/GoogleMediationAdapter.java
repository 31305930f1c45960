// Plain stand-in for the AppLovin MAX adapter of Google Mobile Ads (not served by the registry): the members the app calls.
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class GoogleMediationAdapter {
    /** The adapter's start finished: MAX is told the adapter is ready. */
    public static void b(GoogleMediationAdapter adapter, MaxAdapter.OnCompletionListener listener, InitializationStatus status) {
        if (listener != null) {
            listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
        }
    }
}
