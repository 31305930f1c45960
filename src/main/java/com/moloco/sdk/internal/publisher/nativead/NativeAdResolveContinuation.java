/*
 * Saves the progress of NativeAdController.resolve while it is suspended. It keeps a listener, an
 * ad response and an intermediate result across the suspension, next to the resumption value and
 * the label. Each resumption calls resolve again with this object.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.internal.ortb.model.ChartboostAdapter;
import com.moloco.sdk.internal.publisher.NativeAdListener;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NativeAdResolveContinuation extends ContinuationImpl {
    public final NativeAdController owner;

    public Object value;

    public int label;

    public NativeAdListener listener;

    public ChartboostAdapter adResponse;

    public Object result;

    public NativeAdResolveContinuation(NativeAdController controller, Continuation completion) {
        super(completion);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // With the high bit set, resolve reuses this continuation and continues from its saved
        // step.
        this.label |= Integer.MIN_VALUE;
        Object resolved = this.owner.resolve(null, null, null, 0L, this);
        // Only a completed value is wrapped by ResultBox.box; the suspended marker passes through
        // so the caller suspends as well.
        return resolved == CoroutineSingletons.COROUTINE_SUSPENDED ? resolved : ResultBox.box(resolved);
    }
}
