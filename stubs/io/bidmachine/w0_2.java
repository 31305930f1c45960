// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine;

/** Its lazily built log messages: the stand-in's message is the event type's name. */
public class w0_2 {
    public static Object a(TrackEventType type) {
        return type.name();
    }
}
