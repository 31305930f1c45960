// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.banner.model.csm;

import com.smaato.sdk.banner.csm.SMABannerNetworkEvent;

/** Picks the mediation network events by network name. */
public class BannerCsmAdLoader {
    public static boolean b(String networkName, SMABannerNetworkEvent event) {
        return networkName.equals(event.getNetworkName());
    }
}
