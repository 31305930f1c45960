/*
 * Keeps the suspended state of HistoricalClient.app_getAdTrackingRevenueSum and re-enters that
 * method, passing itself, when the awaited step completes, so it carries on from the point
 * recorded in label.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AggregateWriteContinuation extends ContinuationImpl {
    /**
     * Stores the value or failure delivered by the completed step, which the method reads back on
     * re-entry.
     */
    public Object handler;
    public int label;
    public final HistoricalClient owner;

    public AggregateWriteContinuation(HistoricalClient historicalClient, Continuation continuation) {
        super(continuation);
        this.owner = historicalClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.handler = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.app_getAdTrackingRevenueSum(0, 0, 0, 0, 0, 0, this);
    }
}
