// Plain stand-in for the Chartboost SDK (not served by a registry), written from the app's callers.
package com.chartboost.sdk.privacy.model;

public final class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT { BEHAVIORAL, NON_BEHAVIORAL }

    public GDPR(GDPR_CONSENT consent) {
        super("gdpr", consent);
    }
}
