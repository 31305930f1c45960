/*
 * Resumes a suspended VAST parse: invokeSuspend stores the delivered value in result, sets the
 * sign bit of flags while keeping its other bits, and calls VastParser.parseVast again with this
 * same object as the continuation.
 */
package app.ad.support;

import interstitial.VastParser;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityContinuation  extends ContinuationImpl {

    public final VastParser source;
    public Object result;
    public int flags;

    public ActivityContinuation(VastParser source, Continuation continuation) {
        super(continuation);
        this.source = source;}

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return VastParser.parseVast(source, this);
    }
    public VastParser state;
}
