// Plain stand-in for the Chartboost SDK (not served by a registry), written from the app's callers.
package com.chartboost.sdk.privacy.model;

public final class LGPD extends DataUseConsent {
    public LGPD(boolean consent) {
        super("lgpd", consent);
    }
}
