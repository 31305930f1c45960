/*
 * Saved state for the static HistoricalClient.trackHistoricData across its suspensions. The I$, J$
 * and object slots keep that method's int, long and reference locals alive between resume points,
 * including the ids array, the pair, the key, the payload and the tracker. On resume,
 * invokeSuspend puts the delivered value in result and sets label's sign bit. It then calls
 * trackHistoricData with the owning client and this continuation.
 */
package app.historical;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.download.AdInitializer;
import kotlin.Pair;

public final class HistoricalSyncContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public long J$0;
    public long J$1;
    public long J$2;
    public Object result;
    public int label;
    public HistoricalClient syncState;
    public int[] ids;
    public Pair pair;
    public String key;
    public Serializable payload;
    public Object p0;
    public Object p1;
    public Object p2;
    public AdInitializer tracker;
    public int I$4;
    public int I$5;
    public int I$6;
    public int I$7;
    public final HistoricalClient this$0;

    public HistoricalSyncContinuation(HistoricalClient historicalClient, Continuation continuation) {
        super(continuation);
        this.this$0 = historicalClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HistoricalClient.trackHistoricData(this.this$0, this);
    }
}
