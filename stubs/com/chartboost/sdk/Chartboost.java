// Plain stand-in for the Chartboost SDK (not served by a registry), written from the app's callers.
package com.chartboost.sdk;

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

    /** Nothing in the app starts the SDK here, so it answers not started. */
    public static boolean isSdkStarted() {
        return sdkStarted;
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent);
    }

    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return consents.get(privacyStandard);
    }
}
