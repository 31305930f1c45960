// Plain stand-in for BidMachine's copy of media3's ListenerSet (not served by the registry); called members only.
package io.bidmachine.media3.common.util;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet<T> {
    public interface Event<T> {
        void invoke(T listener);
    }

    private final CopyOnWriteArraySet<T> listeners = new CopyOnWriteArraySet<>();

    /** Sends the event to each listener; the flag is not recorded here. */
    public void send(int eventFlag, Event<T> event) {
        a(listeners, eventFlag, event);
    }

    /** Sends the event to each listener of the snapshot; the flag is not recorded here. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(CopyOnWriteArraySet<?> listeners, int eventFlag, Event event) {
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }

    /** Runs once each listener heard the events of one iteration, with their flags. */
    public interface IterationFinishedEvent<T> {
        void invoke(T listener, io.bidmachine.media3.common.FlagSet flags);
    }
}
