/*
 * Keeps the suspended state of HistoricalRepository.upsertLifetimeData and re-enters that method,
 * passing itself, when the awaited step completes, so it carries on from the point recorded in
 * label.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImpressionCheckContinuation extends ContinuationImpl {
    /**
     * The AdImpressionRecord being processed is saved here so it stays reachable across the
     * suspension.
     */
    public AdImpressionRecord params;
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public ImpressionCheckContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.upsertLifetimeData(null, this);
    }
}
