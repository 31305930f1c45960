/*
 * Coroutine body that records a wallet value in the "main" game-data row keyed by sessionStart,
 * then stores sessionEnd as the user's wallet balance. If no row exists it inserts one with zeros
 * and sessionEnd. Otherwise it updates the row with the difference between sessionEnd and the
 * balance the row reports. It completes without suspending.
 */
package app.historical;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import ads.metrics.AggregatedGameData;
import ads.metrics.CursorMapper;
import ads.metrics.DataFactory;
import ads.metrics.GetDataQuery;
import ads.metrics.AggregatedQueries;

public final class UpdateMainSessionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long sessionStart;
    public final HistoricalRepository repository;
    public final long sessionEnd;

    public UpdateMainSessionAction(HistoricalRepository repository, long sessionStart, long sessionEnd, Continuation $completion) {
        super(2, $completion);
        this.repository = repository;
        this.sessionStart = sessionStart;
        this.sessionEnd = sessionEnd;
    }


    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateMainSessionAction(this.repository, this.sessionStart, this.sessionEnd, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UpdateMainSessionAction) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AggregatedGameData lastGameData;
        CoroutineSingletons suspensionState = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AggregatedQueries secondary = this.repository.database.secondary;
        lastGameData = (AggregatedGameData) new GetDataQuery(secondary, this.sessionStart, "main", new CursorMapper(new DataFactory(3), 2)).executeAsOneOrNull();

        if (lastGameData == null) {
            this.repository.database.secondary.insertGameData(this.sessionStart, 0L, 0L, this.sessionEnd, "main");
        } else {
            // The third value is a difference; e.g. a row balance of 120 with sessionEnd 150
            // passes 30, and sessionEnd 90 passes -30.
            this.repository.database.secondary.updateGameData(0L, 0L, this.sessionEnd - lastGameData.getWalletBalance(), this.sessionStart, "main");
        }


        // Runs only after the insert or update returns, so an exception from the database leaves
        // userData unchanged.
        this.repository.userData.setWalletBalance(this.sessionEnd);
        return Unit.INSTANCE;
    }
}
