// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.interstitial.model.csm;

import com.smaato.sdk.interstitial.csm.SMAInterstitialNetworkEvent;

/** No network ad is loaded by the stand-in. */
public class InterstitialCsmAdLoader {
    public void loadAd() {
    }

    /** Whether a mediation network event is for the named network. */
    public static boolean c(String networkName, SMAInterstitialNetworkEvent event) {
        return networkName.equals(event.getNetworkName());
    }
}
