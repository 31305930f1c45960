/*
 * Saved state for HistoricalRepository.updateAggregatedValuesForImpression. The data field keeps
 * the record alive across the suspension. On resume it stores the delivered value and sets label's
 * sign bit. It then re-enters that method with this continuation.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PurgeContinuation extends ContinuationImpl {
    public AdImpressionRecord data;
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public PurgeContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateAggregatedValuesForImpression(null, 0L, this);
    }
}
