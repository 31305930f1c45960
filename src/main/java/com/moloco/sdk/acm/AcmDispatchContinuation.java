/*
 * Holds the paused state of Fetcher.fetch across a suspension: the value delivered on resumption,
 * the step label, and fields where the function can keep a Mutex and a callback until it
 * continues. Each resumption calls fetch again with this object and returns whatever fetch
 * returns.
 */
package com.moloco.sdk.acm;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcmDispatchContinuation extends ContinuationImpl {
    public final Fetcher fetcher;

    public Object result;

    public int label;

    public Mutex lock;

    public BidmachineInitCallback callback;

    public AcmDispatchContinuation(Fetcher service, Continuation completion) {
        super(completion);
        this.fetcher = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.fetcher.fetch(null, this);
    }
}
