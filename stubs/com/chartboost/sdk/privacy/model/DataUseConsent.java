// Plain stand-in for the Chartboost SDK (not served by a registry), written from the app's callers.
package com.chartboost.sdk.privacy.model;

/** A consent under one privacy standard, with its value. */
public abstract class DataUseConsent {
    private final String privacyStandard;
    private final Object consent;

    protected DataUseConsent(String privacyStandard, Object consent) {
        this.privacyStandard = privacyStandard;
        this.consent = consent;
    }

    public String getPrivacyStandard() {
        return privacyStandard;
    }

    public Object getConsent() {
        return consent;
    }
}
