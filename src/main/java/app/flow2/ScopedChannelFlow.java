/*
 * A channel-flow operator that collects by running a ThreeArgFunction block inside coroutineScope
 * through ScopedCollectBlock, which reaches the upstream by calling upstream(). The block, the
 * upstream and the channel settings are fixed for each instance. Because coroutineScope waits for
 * its children, collection returns only after everything the block launches has finished.
 */
package app.flow2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.CoroutineContext;
import app.functions.ThreeArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;

public final class ScopedChannelFlow extends ChannelFlowOperator {
    public final ThreeArgFunction block;

    public ScopedChannelFlow(ThreeArgFunction block, Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
        this.block = block;
    }

    @Override
    public final ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // The block has to travel with the copy; without it, a fused instance would lose the
        // collection logic and keep only the settings.
        return new ScopedChannelFlow(this.block, this.flow, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        Object o = CoroutineScopeKt.coroutineScope(new ScopedCollectBlock(this, collector, null), continuation);
        // Non-suspended completion is reported as Unit, and the suspension marker is returned
        // unchanged.
        return o == CoroutineSingletons.COROUTINE_SUSPENDED ? o : Unit.INSTANCE;
    }

    /** The upstream flow, for ScopedCollectBlock (the field is protected in ChannelFlowOperator). */
    public final Flow upstream() {
        return this.flow;
    }
}
