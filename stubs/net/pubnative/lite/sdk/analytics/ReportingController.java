// Plain stand-in for the HyBid SDK class of this name (not served by a registry), written from the app's calls.
package net.pubnative.lite.sdk.analytics;

import java.util.ArrayList;
import java.util.List;
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker;

public class ReportingController {
    private final List<ReportingTracker> trackers = new ArrayList<>();

    /** Adds a tracker that hears every later event. */
    public static void a(ReportingController controller, ReportingTracker tracker) {
        controller.trackers.add(tracker);
    }

    /** Hands the event to every tracker; no network. */
    public static void b(ReportingController controller, ReportingEvent event) {
        for (ReportingTracker tracker : controller.trackers) {
            tracker.onEvent(event);
        }
    }
}
