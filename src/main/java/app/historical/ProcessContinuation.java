/*
 * Saved state for HistoricalRepository.saveData. L$0 and L$1 keep the repository and a Mutex alive
 * across the suspension. On resume, invokeSuspend records the delivered value in result and sets
 * label's sign bit to mark the call as a resumption. It then re-enters saveData with this object.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ProcessContinuation extends ContinuationImpl {
    public HistoricalRepository L$0;
    public Mutex L$1;
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public ProcessContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveData(this);
    }
}
