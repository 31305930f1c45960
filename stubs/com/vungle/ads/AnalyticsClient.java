// Plain stand-in for an internal class of the Vungle SDK (not served by the registry); called members only.
package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk;
import com.vungle.ads.internal.util.LogEntry;

/** The SDK's error and metric reporter; the stand-in reports nothing, so its posted steps do nothing. */
public class AnalyticsClient {
    public static void c(Sdk.SDKError.Reason reason, String message, LogEntry logEntry) {
    }
}
