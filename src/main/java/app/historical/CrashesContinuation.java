/*
 * Keeps the suspended state of HistoricalClient.checkAndMigrateFlutterData and re-enters that
 * method, passing itself, when the awaited step completes, so it carries on from the point
 * recorded in label.
 */
package app.historical;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CrashesContinuation extends ContinuationImpl {
    /**
     * client and dataSource are saved here so they stay reachable across the suspension.
     */
    public HistoricalClient client;
    public LegacyHistoricalData dataSource;
    public Object result;
    public int label;
    public final HistoricalClient owner;

    public CrashesContinuation(HistoricalClient historicalClient, Continuation continuation) {
        super(continuation);
        this.owner = historicalClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkAndMigrateFlutterData(this);
    }
}
