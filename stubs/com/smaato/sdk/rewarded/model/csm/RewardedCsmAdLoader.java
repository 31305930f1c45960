// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.rewarded.model.csm;

import com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent;

/** No network ad is loaded by the stand-in. */
public class RewardedCsmAdLoader {
    public void loadAd() {
    }

    /** Whether a mediation network event is for the named network. */
    public static boolean a(String networkName, SMARewardedNetworkEvent event) {
        return networkName.equals(event.getNetworkName());
    }
}
