/*
 * Turns a SendChannel into a FlowCollector: each emitted value is sent into the channel, so
 * emitting suspends whenever send suspends.
 */
package app.flow2;

import kotlinx.coroutines.channels.SendChannel;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class FlowCollectorAdapter implements FlowCollector {
    public final SendChannel collector;

    public FlowCollectorAdapter(SendChannel collector) {
        this.collector = collector;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object result = this.collector.send(value, continuation);
        // A completed send yields Unit, while the suspension marker is passed back unchanged so
        // that the caller suspends too.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
