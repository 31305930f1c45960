// Plain stand-in for an internal class of the Smaato SDK (not served by the registry); called members only.
package com.smaato.sdk.core.openmeasurement;

/** The stand-in runs no SDK work, so the tasks it posts do nothing. */
public class OMWebViewViewabilityTracker {
    public static void a(OMWebViewViewabilityTracker tracker) {
    }
}
