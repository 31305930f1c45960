/*
 * Continuation frame for a suspending HttpClientCall.bodyNullable call: on resume it stores the
 * result, sets the top bit of label and calls bodyNullable again with this frame.
 */
package app.flow;

import io.ktor.client.call.HttpClientCall;
import io.ktor.util.reflect.TypeInfo;

import kotlin.coroutines.Continuation;

public final class ChainedInvokeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public HttpClientCall savedWrapper;
    public TypeInfo savedRecord;
    public Object pendingResult;
    public int label;
    public final HttpClientCall wrapper;

    public ChainedInvokeContinuation(HttpClientCall complianceWrapper, Continuation continuation) {
        super(continuation);
        this.wrapper = complianceWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingResult = obj;
        // The bit is ORed in, so the lower bits of label keep their value while the frame is
        // marked as resumed.
        this.label |= 0x80000000;
        return this.wrapper.bodyNullable(null, this);
    }
}
