/*
 * Saves the progress of HttpSender.fetch while it is suspended, including a sender in client and a
 * status code in request. Each resumption stores the incoming value, flags the label and calls
 * fetch again with this object.
 */
package com.moloco.sdk.acm.http;

import io.ktor.http.HttpStatusCode;

import java.io.Serializable;

import app.coroutine.ResultBox;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HttpFetchContinuation extends ContinuationImpl {
    public final HttpSender owner;

    public Object result;

    public int label;

    public HttpSender client;

    public HttpStatusCode request;

    public HttpFetchContinuation(HttpSender client, Continuation completion) {
        super(completion);
        this.owner = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit set here is what lets fetch tell a resumption apart from a fresh call.
        this.label |= Integer.MIN_VALUE;
        Serializable response = this.owner.fetch(0L, null, null, this);
        // The suspended marker is returned as is so the caller suspends too; any finished value is
        // wrapped by ResultBox.box first.
        return response == CoroutineSingletons.COROUTINE_SUSPENDED ? response : ResultBox.box(response);
    }
}
