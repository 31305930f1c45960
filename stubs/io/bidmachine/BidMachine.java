// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine;

import android.content.Context;

/** Starts at once and answers initialized. */
public final class BidMachine {
    private static boolean initialized;
    private static boolean loggingEnabled;
    private static boolean testMode;
    private static boolean consent;
    private static String consentString;
    private static String usPrivacyString;

    private BidMachine() {
    }

    public static void initialize(Context context, String sourceId, InitializationCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void setConsentConfig(boolean hasConsent, String consentValue) {
        consent = hasConsent;
        consentString = consentValue;
    }

    public static void setUSPrivacyString(String value) {
        usPrivacyString = value;
    }

    // Lazily built log messages about a value: the stand-in's message is the value itself.
    public static String a(String value) {
        return value;
    }

    public static String d(String value) {
        return value;
    }

    public static String e(String value) {
        return value;
    }

    public static String f(String value) {
        return value;
    }
}
