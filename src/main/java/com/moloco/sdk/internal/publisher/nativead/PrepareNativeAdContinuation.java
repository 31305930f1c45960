/*
 * Saves the progress of NativeAdController.prepare between suspension points. Each resumption
 * flags the label and calls prepare again, returning its value unboxed.
 */
package com.moloco.sdk.internal.publisher.nativead;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareNativeAdContinuation extends ContinuationImpl {
    public final NativeAdController owner;

    public Object value;

    public int label;

    public PrepareNativeAdContinuation(NativeAdController controller, Continuation completion) {
        super(completion);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepare(null, 0L, this);
    }
}
