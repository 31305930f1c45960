/*
 * Saved state for HistoricalRepository.migrateImpsData. On resume it records the delivered value
 * in result and sets label's sign bit to mark a resumption. It then re-enters the method with this
 * continuation.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveSessionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public SaveSessionContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.migrateImpsData(null, 0L, this);
    }
}
