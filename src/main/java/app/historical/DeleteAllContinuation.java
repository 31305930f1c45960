/*
 * Saved state for HistoricalRepository.migrateAggregatedPuzzleData. On resume it keeps the
 * delivered value in result and marks label with the sign bit so the method knows it is resuming.
 * It then re-enters the method with this object as its continuation.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteAllContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public DeleteAllContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.migrateAggregatedPuzzleData(null, this);
    }
}
