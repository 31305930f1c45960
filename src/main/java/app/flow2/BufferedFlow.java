/*
 * A channel-flow operator that adds no transformation of its own, so collecting it simply collects
 * the upstream flow. What it carries is a context, a buffer capacity and an overflow policy, which
 * the channel-flow machinery applies. The defaults constructor resolves masked arguments and
 * forwards them to the four-argument constructor. The create override uses that same constructor
 * when settings are fused.
 */
package app.flow2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.CoroutineContext;
import app.context2.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

public final class BufferedFlow extends ChannelFlowOperator {
    // bits 2, 4 and 8 of defaults2 select the default context, capacity and overflow policy
    public BufferedFlow(Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int defaults2) {
        // Example: defaults2 = 6 sets bits 2 and 4, so the context becomes EmptyCoroutineContext
        // and capacity becomes -3, while the given onBufferOverflow is kept because bit 8 is
        // clear.
        this((defaults2 & 4) != 0 ? -3 : capacity, (defaults2 & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow, flow, (defaults2 & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context);
    }

    @Override
    public final ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new BufferedFlow(capacity, onBufferOverflow, this.flow, context);
    }

    @Override
    public final Flow dropChannelOperators() {
        // This operator adds nothing but channel settings, so dropping those settings leaves just
        // the upstream flow.
        return this.flow;
    }

    @Override
    public final Object flowCollect(FlowCollector collector, Continuation continuation) {
        Object collect = this.flow.collect(collector, continuation);
        // Any finished result collapses to Unit, but COROUTINE_SUSPENDED must pass through
        // unchanged so that the caller suspends as well.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }

    public BufferedFlow(int capacity, BufferOverflow onBufferOverflow, Flow flow, CoroutineContext context) {
        super(flow, context, capacity, onBufferOverflow);
    }
}
