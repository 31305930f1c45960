// Plain stand-in for the Moloco SDK's client-metrics HTTP sender (not served by a registry), written
// from the continuations the app's SDK copy carries. No network: each call answers a failure.
package com.moloco.sdk.acm.http;

import java.io.IOException;
import java.io.Serializable;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public class HttpSender {
    /** Fetches at timeMs for url with body; answers (as a Result's value) a failure, as no request is made. */
    public Serializable fetch(long timeMs, Object url, Object body, Continuation completion) {
        return (Serializable) ResultKt.createFailure(new IOException("no network in the stand-in"));
    }

    /** Sends body to url; answers (as a Result's value) a failure, as no request is made. */
    public Object send(Object url, Object body, Continuation completion) {
        return ResultKt.createFailure(new IOException("no network in the stand-in"));
    }
}
