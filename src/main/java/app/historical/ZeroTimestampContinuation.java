/*
 * Saved state for HistoricalRepository.getImpressionAndRevenue. On resume it stores the delivered
 * value in result and marks label with the sign bit. It then re-enters that method with this
 * object as its continuation.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ZeroTimestampContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public ZeroTimestampContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getImpressionAndRevenue(0L, 0L, 0L, 0, this);
    }
}
