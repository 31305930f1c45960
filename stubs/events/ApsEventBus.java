// Plain stand-in for the analytics collector of the ExoPlayer copy bundled with BidMachine (not served by the registry), under the name the app's build gave it; called members only.
package events;

import java.util.ArrayList;
import java.util.List;

/** Sends the player's analytics events to its listeners through a queue. */
public class ApsEventBus {
    public final EventQueue queue = new EventQueue();

    /** The current event time; the stand-in has no playback and answers a plain marker. */
    public Object createEvent() {
        return new Object();
    }

    /** Queues the event with its flag; the stand-in has no listeners, so the queue only keeps it. */
    public void sendEvent(Object event, int eventFlag, ApsEventTask task) {
        queue.pending.add(task);
    }

    public static final class EventQueue {
        public final List<Object> pending = new ArrayList<>();

        /** Delivers the queued events; with no listeners they are dropped. */
        public void flush() {
            pending.clear();
        }
    }
}
