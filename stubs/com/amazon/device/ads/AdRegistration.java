// Plain stand-in for the Amazon Publisher Services (APS) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.amazon.device.ads;

import android.content.Context;

/** Keeps the app id and settings it is given. */
public final class AdRegistration {
    private static AdRegistration instance;
    private static String[] mraidVersions;
    private static MRAIDPolicy mraidPolicy;
    private static boolean testing;
    private static boolean logging;
    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    public static AdRegistration getInstance(String appId, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appId);
        }
        return instance;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }
}
