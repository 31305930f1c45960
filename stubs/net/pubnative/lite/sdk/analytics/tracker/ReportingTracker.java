// Plain stand-in for the HyBid SDK class of this name (not served by a registry), written from the app's calls.
package net.pubnative.lite.sdk.analytics.tracker;

import net.pubnative.lite.sdk.analytics.ReportingEvent;

public interface ReportingTracker {
    void onEvent(ReportingEvent event);
}
