/*
 * Keeps the suspended state of HistoricalRepository.markFirstPuzzleClear and re-enters that
 * method, passing itself, when the awaited step completes, so it carries on from the point
 * recorded in label.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ImpressionStoreContinuation extends ContinuationImpl {
    /**
     * client and mutex are saved here so the repository and the Mutex stay reachable across the
     * suspension.
     */
    public HistoricalRepository client;
    public Mutex mutex;
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public ImpressionStoreContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.markFirstPuzzleClear(this);
    }
}
