// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.tracking;

/** Builds the SDK's event tracker lazily, by id; the stand-in tracks nothing and answers the id. */
public final class EventTrackerImpl {
    private EventTrackerImpl() {
    }

    public static Object a(int id) {
        return id;
    }
}
