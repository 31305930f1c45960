// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.video.vast.tracking;

/** No network here, so no error is sent. */
public class VastErrorTracker {
    public static void a(VastErrorTracker tracker, String url) {
    }
}
