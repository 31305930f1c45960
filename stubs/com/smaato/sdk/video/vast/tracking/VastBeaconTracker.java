// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.tracking;

import java.util.Set;

/** No network here, so no beacon is sent. */
public class VastBeaconTracker {
    public static void a(VastBeaconTracker tracker, Set<?> urls) {
    }
}
