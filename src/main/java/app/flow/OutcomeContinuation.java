/*
 * Continuation frame for SdkHelpersKtKt.fetchResponse: on resume it records the result, sets the
 * top bit of label with an OR and calls fetchResponse again with itself.
 */
package app.flow;

import app.sdk.util.SdkHelpersKtKt;

import io.ktor.client.call.HttpClientCall;

import kotlin.coroutines.Continuation;

public final class OutcomeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public HttpClientCall savedWrapper;
    public Object pendingResult;
    public int label;

    public OutcomeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        this.label |= 0x80000000;
        return SdkHelpersKtKt.fetchResponse(null, this);
    }
}
