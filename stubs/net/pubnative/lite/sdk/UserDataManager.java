// Plain stand-in for the HyBid (Verve) SDK class of this name (not served by a registry), written from the app's callers: no network.
package net.pubnative.lite.sdk;

/** Keeps the privacy strings it is given. */
public final class UserDataManager {
    private String gdprConsentString = "";
    private String usPrivacyString = "";

    public String getIABGDPRConsentString() {
        return gdprConsentString;
    }

    public void setIABGDPRConsentString(String value) {
        gdprConsentString = value;
    }

    public String getIABUSPrivacyString() {
        return usPrivacyString;
    }

    public void setIABUSPrivacyString(String value) {
        usPrivacyString = value;
    }
}
