// Plain stand-in for the Chartboost SDK (not served by a registry), written from the app's callers.
package com.chartboost.sdk.privacy.model;

public final class CCPA extends DataUseConsent {
    public enum CCPA_CONSENT { OPT_IN_SALE, OPT_OUT_SALE }

    public CCPA(CCPA_CONSENT consent) {
        super("us_privacy", consent);
    }
}
