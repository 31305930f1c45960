// Plain stand-in for the InMobi SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.inmobi.compliance;

public final class InMobiPrivacyCompliance {
    private static boolean doNotSell;

    private InMobiPrivacyCompliance() {
    }

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }
}
