package app.flow2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlow;

/**
 * Per-flow slot hooks: offerSlot reports by boolean, and takeWaiters returns continuations for a
 * AbstractSharedFlow.
 */
public abstract class FlowSlotAllocator {
    public abstract boolean offerSlot(AbstractSharedFlow flow);

    public abstract Continuation[] takeWaiters(AbstractSharedFlow flow);
}
