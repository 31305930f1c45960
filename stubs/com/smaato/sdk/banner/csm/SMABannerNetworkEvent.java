// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.banner.csm;

/** A client-side mediation network the ad request may go to, named by its network name. */
public class SMABannerNetworkEvent {
    private final String networkName;

    public SMABannerNetworkEvent(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
