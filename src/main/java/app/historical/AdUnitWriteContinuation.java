/*
 * Keeps the suspended state of HistoricalClient.getImpsCountByType and re-enters that method,
 * passing itself, when the awaited step completes, so it carries on from the point recorded in
 * label.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdUnitWriteContinuation extends ContinuationImpl {
    /**
     * Takes the value or failure delivered by the completed step, for the method to read back on
     * re-entry.
     */
    public Object result;
    public int label;
    public final HistoricalClient owner;

    public AdUnitWriteContinuation(HistoricalClient historicalClient, Continuation continuation) {
        super(continuation);
        this.owner = historicalClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.getImpsCountByType(0, 0, 0L, 0L, this);
    }
}
