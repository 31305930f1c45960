// Plain stand-in for the AppLovin MAX adapter of Moloco (not served by the registry): the members the app calls.
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoInitStatus;

public class MolocoMediationAdapter {
    /** Moloco's start finished: MAX hears success or failure. */
    public static void g(MolocoMediationAdapter adapter, MaxAdapter.OnCompletionListener listener, MolocoInitStatus status) {
        boolean ok = status.getInitialization() == MolocoInitStatus.Initialization.SUCCESS;
        listener.onCompletion(ok ? MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS
                : MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, ok ? null : status.getDescription());
    }

    /** The bid token arrived: an empty token is a failed collection. */
    public static void h(MolocoMediationAdapter adapter, MaxSignalCollectionListener listener, String token, MolocoAdError.ErrorType error) {
        if (token.isEmpty()) {
            listener.onSignalCollectionFailed(error.name());
        } else {
            listener.onSignalCollected(token);
        }
    }
}
