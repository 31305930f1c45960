/*
 * Suspension frame for CoreJsLoader.loadCoreJs. Its pending and fallback fields carry two
 * SdkRuntime values across a suspension. On resume it stores the input, sets the label's top bit,
 * and re-enters loadCoreJs with itself.
 */
package app.bridge;

import app.controller.SdkRuntime;

import app.coroutine.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class InitContinuation extends ContinuationImpl {
    public Object input;
    public int labelBits;
    public SdkRuntime pending;
    public SdkRuntime fallback;
    public final CoreJsLoader owner;

    public InitContinuation(CoreJsLoader receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object holder) {
        this.input = holder;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.loadCoreJs(null, null, this);
    }
}
