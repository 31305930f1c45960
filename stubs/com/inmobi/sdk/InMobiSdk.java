// Plain stand-in for the InMobi SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.inmobi.sdk;

import android.content.Context;
import org.json.JSONObject;

/** Starts at once and answers success. */
public final class InMobiSdk {
    private static boolean initialized;
    private static JSONObject consent;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        consent = consentObject;
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete(null);
        }
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void setPartnerGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }

    /** A background step of the SDK's start, which the bundled code posts; the stand-in has none. */
    public static void b() {
    }

    /** The end of a start for accountId: reported to listener as a success. */
    public static void c(SdkInitializationListener listener, String accountId) {
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete(null);
        }
    }
}
