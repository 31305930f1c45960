/*
 * Suspension frame for CoreJsLoader.fetchCoreJs. It stores the resumed value, sets the top bit of
 * its label, and re-enters fetchCoreJs, passing itself and placeholder arguments.
 */
package app.bridge;

import app.coroutine.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class DelayContinuation extends ContinuationImpl {
    public Object input;
    public int labelBits;
    public final CoreJsLoader owner;

    public DelayContinuation(CoreJsLoader receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object holder) {
        this.input = holder;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.fetchCoreJs(null, 0L, this);
    }
}
