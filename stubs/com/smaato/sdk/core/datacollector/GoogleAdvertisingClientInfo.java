// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.datacollector;

/** The stand-in runs no SDK work, so the calls do nothing. */
public class GoogleAdvertisingClientInfo {
    public void fetchGAIDandTrackingEnabled() {
    }
}
