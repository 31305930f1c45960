/*
 * Saves the progress of NativeAdController.fetch between suspension points. Each resumption
 * records the incoming value, flags the label and calls fetch again with this object.
 */
package com.moloco.sdk.internal.publisher.nativead;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NativeAdFetchContinuation extends ContinuationImpl {
    public final NativeAdController owner;

    public Object value;

    public int label;

    public NativeAdFetchContinuation(NativeAdController controller, Continuation completion) {
        super(completion);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.label |= Integer.MIN_VALUE;
        Object fetched = this.owner.fetch(null, null, null, this);
        // Only a completed value is boxed; the suspended marker must pass through unchanged so
        // suspension reaches the caller.
        return fetched == CoroutineSingletons.COROUTINE_SUSPENDED ? fetched : ResultBox.box(fetched);
    }
}
