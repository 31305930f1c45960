/*
 * Resumes a suspended tracking URL fetch by storing the delivered value, setting the sign bit of
 * flags and re-entering fetchTrackingUrl. The first argument is null on every resumption, because
 * no field here keeps it.
 */
package app.ad.support;

import java.net.MalformedURLException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {

    public final TrackingUrlFetcher fetcher;
    public Object result;
    public int flags;

    public FetchContinuation(TrackingUrlFetcher fetcher, Continuation continuation) {
        super(continuation);
        this.fetcher = fetcher;}

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return fetcher.fetchTrackingUrl(null,this);
    }

}
