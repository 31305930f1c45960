// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.nativead.viewmodel;

/** No ad is shown, so there is no privacy page to open. */
public class NativeAdViewModel {
    public void launchPrivacyUrl() {
    }
}
