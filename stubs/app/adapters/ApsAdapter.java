// Stand-in for a bundled library's non-public video renderer event dispatch, under the app's renamed name (no
// served jar has it): the dispatcher's listener is its player's component listener, whose owner
// is the player; called members only.
package app.adapters;

import app.events.ApsEventTask;
import java.util.ArrayList;
import java.util.List;

public final class ApsAdapter {
    public final ComponentListener listener;

    public ApsAdapter(ComponentListener listener) {
        this.listener = listener;
    }

    /** The player's listener of its renderers' events. */
    public static final class ComponentListener {
        public final Player owner;

        public ComponentListener(Player owner) {
            this.owner = owner;
        }
    }

    /** The player: its last video size, its listeners and its analytics collector. */
    public static final class Player {
        public ApsCallback lastCallback;
        public final Listeners listeners = new Listeners();
        public final EventCollector eventCollector = new EventCollector();
    }

    /** The player's listeners; the stand-in has none, so sent events are only kept. */
    public static final class Listeners {
        public final List<Object> sent = new ArrayList<>();

        public void sendEvent(int eventFlag, Object event) {
            sent.add(event);
        }
    }

    /** The analytics collector; the stand-in has no playback, so event times are plain markers. */
    public static final class EventCollector {
        public final List<ApsEventTask> reported = new ArrayList<>();

        public Object currentEventTime() {
            return new Object();
        }

        public void report(Object eventTime, int eventFlag, ApsEventTask task) {
            reported.add(task);
        }
    }
}
