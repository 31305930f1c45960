// Plain stand-in for an internal class of the Chartboost SDK (not served by the registry); called members only.
package com.chartboost.sdk.impl;

import com.chartboost.sdk.callbacks.StartCallback;

/** The SDK's start: the stand-in starts at once, with no network, and reports no error. */
public class y3_2 {
    public static void a(y3_2 self, String appId, String appSignature, StartCallback callback) {
        callback.onStartCompleted(null);
    }
}
