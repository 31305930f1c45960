/*
 * Saves the progress of HttpSender.send between suspension points. On each resumption it records
 * the incoming value, flags the label and calls send again with itself.
 */
package com.moloco.sdk.acm.http;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HttpSendContinuation extends ContinuationImpl {
    public final HttpSender owner;

    public Object result;

    public int label;

    public HttpSendContinuation(HttpSender client, Continuation completion) {
        super(completion);
        this.owner = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object response = this.owner.send(null, null, this);
        // Only a finished result is wrapped by ResultBox.box; the suspended marker passes through
        // so suspension reaches the caller.
        return response == CoroutineSingletons.COROUTINE_SUSPENDED ? response : ResultBox.box(response);
    }
}
