/*
 * Suspension frame for CoreJsLoader.rollback. Its pending and result fields keep an SdkRuntime and
 * an intermediate value between steps. On resume it flags the label's top bit and re-enters
 * rollback with itself.
 */
package app.bridge;

import app.controller.SdkRuntime;

import app.coroutine.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class LoadContinuation extends ContinuationImpl {
    public Object input;
    public int labelBits;
    public SdkRuntime pending;
    public Object result;
    public final CoreJsLoader owner;

    public LoadContinuation(CoreJsLoader receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object holder) {
        this.input = holder;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.rollback(null, this);
    }
}
