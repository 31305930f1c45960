package app.state;

import app.coroutine.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object input;
    public int labelBits;
    public final ServiceHolder owner;

    public StateMachineContinuation(ServiceHolder receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object holder) {
        this.input = holder;
        this.labelBits |= Integer.MIN_VALUE;
        // ServiceHolder.get no longer suspends here: it answers at once, so this frame only re-enters it.
        return this.owner.get(null, null, null);
    }
}
