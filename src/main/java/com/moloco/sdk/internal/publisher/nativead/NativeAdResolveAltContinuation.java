/*
 * Saves the progress of the static NativeAdController.resolveAlt while it is suspended. An ad
 * response and a listener are kept as untyped fields. Each resumption records the value, flags the
 * label and calls resolveAlt again.
 */
package com.moloco.sdk.internal.publisher.nativead;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NativeAdResolveAltContinuation extends ContinuationImpl {
    public final NativeAdController owner;

    public Object value;

    public int label;

    public Object adResponse;

    public Object listener;

    public NativeAdResolveAltContinuation(NativeAdController controller, Continuation completion) {
        super(completion);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // The high bit marks a resumption, so resolveAlt continues from the saved label and does
        // not start over.
        this.label |= Integer.MIN_VALUE;
        Object resolvedAlt = NativeAdController.resolveAlt(this.owner, null, null, null, this);
        // The suspended marker is passed back unchanged; a finished value is wrapped by
        // ResultBox.box.
        return resolvedAlt == CoroutineSingletons.COROUTINE_SUSPENDED ? resolvedAlt : ResultBox.box(resolvedAlt);
    }
}
