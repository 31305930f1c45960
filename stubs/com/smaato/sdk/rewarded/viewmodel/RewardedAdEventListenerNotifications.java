// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.rewarded.viewmodel;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedRequestError;

/** A request error is passed to the listener; other notifications have no ad to tell of. */
public class RewardedAdEventListenerNotifications {
    public static void j(EventListener listener, RewardedRequestError error) {
        listener.onAdFailedToLoad(error);
    }

    public static void i(RewardedAdEventListenerNotifications notifications, Consumer<?> action) {
    }
}
