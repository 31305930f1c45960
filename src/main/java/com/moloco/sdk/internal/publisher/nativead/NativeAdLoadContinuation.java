/*
 * Saves the progress of the static NativeAdController.load, keeping a controller, a placement id
 * and ad info across suspension points. Each resumption flags the label and calls load again.
 */
package com.moloco.sdk.internal.publisher.nativead;

import com.moloco.sdk.acm.AdInfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NativeAdLoadContinuation extends ContinuationImpl {
    public final NativeAdController owner;

    public Object result;

    public int label;

    public NativeAdController self;

    public String placementId;

    public AdInfo adInfo;

    public NativeAdLoadContinuation(NativeAdController controller, Continuation completion) {
        super(completion);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Returns load's value directly with no ResultBox wrapping, unlike the fetch, build and
        // resolve continuations.
        return NativeAdController.load(this.owner, null, 0L, this);
    }
}
