package app.flow2;

import kotlin.coroutines.Continuation;

/**
 * Per-flow slot hooks: offerSlot reports by boolean, and takeWaiters returns continuations for a
 * SharedFlowBase.
 */
public abstract class FlowSlotAllocator {
    public abstract boolean offerSlot(SharedFlowBase flow);

    public abstract Continuation[] takeWaiters(SharedFlowBase flow);
}
