/*
 * Keeps the suspended state of HistoricalRepository.upsertUserWalletBalance and re-enters that
 * method, passing itself, when the awaited step completes, so it carries on from the point
 * recorded in label.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuation extends ContinuationImpl {
    /**
     * The long sessionEnd value is saved here so it survives the suspension.
     */
    public long sessionEnd;
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public SessionContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.upsertUserWalletBalance(0L, 0L, this);
    }
}
