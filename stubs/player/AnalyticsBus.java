// Plain stand-in for the analytics collector of the ExoPlayer of BidMachine's media3 copy (not served
// by the registry), under the name the app's build gave the player's field: it stamps events and
// sends them to its listeners (none are added in the stand-in); called members only.
package player;

import android.os.SystemClock;
import io.bidmachine.media3.common.util.ListenerSet;

public final class AnalyticsBus {
    /** When an event happened, on the elapsed-realtime clock. */
    public static final class EventTime {
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }

    public final ListenerSet<Object> listeners = new ListenerSet<>();

    public EventTime createEvent() {
        return new EventTime(SystemClock.elapsedRealtime());
    }

    public void post(EventTime eventTime, int eventFlag, ListenerSet.Event<Object> event) {
        listeners.send(eventFlag, event);
    }
}
