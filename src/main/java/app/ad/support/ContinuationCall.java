/*
 * Resumes a suspended timed fetch: invokeSuspend stores the delivered value in result, sets the
 * sign bit of flags and re-enters fetchWithTimeout on the same VastParser, passing this
 * continuation.
 */
package app.ad.support;

import interstitial.VastParser;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final   class ContinuationCall  extends ContinuationImpl {


    public final VastParser source;
    public Object result;
    public int flags;
    public ContinuationCall(VastParser source, Continuation continuation) {
        super(continuation);
        this.source = source;}

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return source.fetchWithTimeout(this);
    }


}
