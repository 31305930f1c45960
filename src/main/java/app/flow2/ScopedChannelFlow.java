package app.flow2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.CoroutineContext;
import app.functions.ThreeArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import app.scope.Coroutines;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

/**
 * Flow operator that runs its collection inside a new coroutine scope. The create method passes
 * block on, so it survives a change of context, capacity or overflow.
 */
public final class ScopedChannelFlow extends FlowOperator {
    public final ThreeArgFunction block;

    public ScopedChannelFlow(ThreeArgFunction block, Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(capacity, onBufferOverflow, flow, context);
        this.block = block;
    }

    @Override
    public final BaseChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ScopedChannelFlow(this.block, this.flow, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        // Each collection builds its own ScopedCollectBlock, so concurrent collectors never share
        // one.
        Object o = Coroutines.coroutineScope(new ScopedCollectBlock(this, collector, null), continuation);
        return o == CoroutineSingletons.COROUTINE_SUSPENDED ? o : Unit.INSTANCE;
    }
}
