/*
 * Saved state for one suspended call of HistoricalRepository.updateImpressionData. The data and
 * repository fields keep values alive across the suspension. On resume, invokeSuspend stores the
 * delivered value in result and sets label's sign bit, the Kotlin convention that tells the method
 * it is resuming. It then re-enters the method with this object.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CleanupContinuation extends ContinuationImpl {
    public HistoricalRepository this$0;
    public AdImpressionRecord data;
    public Object result;
    public int label;
    public final HistoricalRepository this$1;

    public CleanupContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$1 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$1.updateImpressionData(null, this);
    }
}
