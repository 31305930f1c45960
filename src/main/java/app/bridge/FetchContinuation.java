/*
 * Suspension frame for CoreJsLoader.upgradeTo. On resume it keeps the incoming value, sets the
 * label's sign bit, and calls upgradeTo again, passing itself with zero and null placeholders.
 */
package app.bridge;

import app.coroutine.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FetchContinuation extends ContinuationImpl {
    public Object input;
    public int labelBits;
    public final CoreJsLoader owner;

    public FetchContinuation(CoreJsLoader receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object holder) {
        this.input = holder;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.upgradeTo(0L, null, null, this);
    }
}
