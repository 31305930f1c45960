// Plain stand-in for the Chartboost SDK (not served by a registry), written from the app's callers.
package com.chartboost.sdk;

import com.chartboost.sdk.callbacks.StartCallback;

import android.content.Context;
import com.chartboost.sdk.privacy.model.DataUseConsent;
import java.util.HashMap;
import java.util.Map;

/** Keeps the data-use consents it is given, one per privacy standard. */
public final class Chartboost {
    private static final Map<String, DataUseConsent> consents = new HashMap<>();

    private static boolean sdkStarted;

    private Chartboost() {
    }

    /** Not started until startWithAppId. */
    public static boolean isSdkStarted() {
        return sdkStarted;
    }

    /** Starts at once, with no network, and answers the start completed. */
    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        sdkStarted = true;
        callback.onStartCompleted(null);
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent);
    }

    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return consents.get(privacyStandard);
    }
}
