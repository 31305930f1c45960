// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.rewarded.model.csm;

/** No network ad is loaded by the stand-in. */
public class RewardedCsmAdLoader {
    public void loadAd() {
    }
}
