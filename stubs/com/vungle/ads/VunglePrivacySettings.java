// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static boolean gdprConsent;
    private static boolean ccpaConsent;
    private static boolean coppa;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean consent, String messageVersion) {
        gdprConsent = consent;
    }

    public static void setCCPAStatus(boolean consent) {
        ccpaConsent = consent;
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
        coppa = isUserCoppa;
    }
}
