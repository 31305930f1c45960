/*
 * Keeps the suspended state of HistoricalRepository.upsertPuzzleClearData and re-enters that
 * method, passing itself, when the awaited step completes, so it carries on from the point
 * recorded in label.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class GameDataContinuation extends ContinuationImpl {
    /**
     * client, state and mutex keep the repository, the PuzzleClearData and the Mutex reachable
     * across the suspension; state2 takes the delivered value or failure.
     */
    public Object client;
    public PuzzleClearData state;
    public Mutex mutex;
    public Object state2;
    public int label;
    public final HistoricalRepository this$0;

    public GameDataContinuation(HistoricalRepository historicalRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.state2 = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.upsertPuzzleClearData(null, this);
    }
}
