// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.locationaware;

/** The stand-in runs no SDK work, so the calls do nothing. */
public class LocationAwareLgpdImpl {
    public void checkConsentCountry() {
    }
}
