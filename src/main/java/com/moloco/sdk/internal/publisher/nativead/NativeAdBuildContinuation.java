/*
 * Saves the progress of the static NativeAdController.build while it is suspended. It keeps a
 * listener, ad info and an intermediate result across the suspension, next to the resumption value
 * and the label.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.acm.AdInfo;
import com.moloco.sdk.internal.publisher.NativeAdListener;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NativeAdBuildContinuation extends ContinuationImpl {
    public final NativeAdController owner;

    public Object value;

    public int label;

    public NativeAdListener listener;

    public AdInfo adInfo;

    public Object result;

    public NativeAdBuildContinuation(NativeAdController controller, Continuation completion) {
        super(completion);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // Setting the high bit tells build that this is a resumption of the existing state and not
        // a new call.
        this.label |= Integer.MIN_VALUE;
        Object builded = NativeAdController.build(null, this.owner, null, null, this);
        // The suspended marker is returned as is so the caller suspends; any other value is
        // wrapped by ResultBox.box.
        return builded == CoroutineSingletons.COROUTINE_SUSPENDED ? builded : ResultBox.box(builded);
    }
}
