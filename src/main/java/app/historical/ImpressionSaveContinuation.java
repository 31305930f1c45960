/*
 * Keeps the suspended state of HistoricalRepository.upsertAdUnitData and re-enters that method,
 * passing itself, when the awaited step completes, so it carries on from the point recorded in
 * label.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ImpressionSaveContinuation extends ContinuationImpl {
    /**
     * client, data and mutex are saved here so the repository, the record and the Mutex stay
     * reachable across the suspension.
     */
    public Object client;
    public Object data;
    public Mutex mutex;
    /**
     * The three long values are kept here as well, since locals do not survive a suspension.
     */
    public long firstValue;
    public long secondValue;
    public long thirdValue;
    public Object result;
    public int label;
    public final HistoricalRepository this$0;

    public ImpressionSaveContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.upsertAdUnitData(null, 0L, 0L, 0L, this);
    }
}
