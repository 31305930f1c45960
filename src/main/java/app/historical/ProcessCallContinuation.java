/*
 * Saved state for HistoricalRepository.getPuzzleClearDetailsLastNDays. On resume it stores the
 * delivered value in result and sets label's sign bit so the method sees a resumption. It then
 * re-enters the method with this object as its continuation.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public ProcessCallContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getPuzzleClearDetailsLastNDays(0L, 0L, null, this);
    }
}
