/*
 * Coroutine body that only reads and logs: for one impression record it fetches the matching
 * impression-level row, the day-level ad-unit aggregate and the lifetime stats, and writes them
 * through Logger2.debug under the "Feature:" tag, changing no data. Its lookups use the same keys
 * as DeleteOldestImpressionAction, UpdateAggregatedImpressionAction and
 * UpdateAggregatedRevenueAction, so key changes in those actions must be matched here.
 */
package app.historical;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.ads.callbacks.StatementBinder;
import ads.metrics.AggregatedImpressionData;
import ads.metrics.AverageRevenueRowMapper;
import ads.metrics.AggregatedQueries;
import ads.metrics.ImpressionCursorMapper;
import ads.metrics.AggregatedImpressionLifetimeQuery;
import ads.metrics.ImpressionLevelData;
import ads.metrics.ImpressionLevelQuery;
import ads.metrics.ImpressionRowMapper;
import ads.metrics.LifetimeStats;
import app.download.Logger2;
import time.WallClock;

public final class UpdateHistoricalDataAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoricalRepository repository;
    public final AdImpressionRecord params;

    public UpdateHistoricalDataAction(HistoricalRepository repository, AdImpressionRecord params, Continuation $completion) {
        super(2, $completion);
        this.repository = repository;
        this.params = params;
    }


    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateHistoricalDataAction(this.repository, this.params, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UpdateHistoricalDataAction) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ImpressionLevelData impressionLevelData;
        long delaySeconds;
        AggregatedImpressionData aggregatedImpressionData;
        LifetimeStats lifetimeStats;
        CoroutineSingletons suspensionState = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AggregatedQueries quaternary = this.repository.database.quaternary;
        // Matches adType, gamePlacement, mediationSource and timeStamp in the quaternary group; a
        // missing row is concatenated into the message as the text null rather than failing.
        impressionLevelData = (ImpressionLevelData) new ImpressionLevelQuery(quaternary, this.params.adType, this.params.gamePlacement, this.params.mediationSource, this.params.timeStamp, new ImpressionCursorMapper(new ImpressionRowMapper(2), 1), 0).executeAsOneOrNull();
        Logger2.debug("Feature:", "HistoricalClient: update impression historical data: " + impressionLevelData);
        // Rounds down to the start of the local day, in seconds, as UpdateAggregatedImpressionAction
        // keys the rows it stores.
        long s = WallClock.timeZoneOffsetMillis() / 1000;
        // delaySeconds here holds a midnight timestamp; e.g. offset -18000 and timeStamp 100000:
        // (82000 / 86400) * 86400 = 0, plus 18000 = 18000, the local midnight before it.
        delaySeconds = ((this.params.timeStamp + s) / 86400 * 86400) - s;

        // Uses the same five-part key as UpdateAggregatedImpressionAction, so it finds the row
        // that action wrote for this record's day.
        aggregatedImpressionData = (AggregatedImpressionData) this.repository.database.tertiary.queryAdUnitData(delaySeconds, this.params.adType, this.params.gamePlacement, this.params.mediationSource, this.params.adUnitName).executeAsOneOrNull();

        AggregatedQueries tertiary = this.repository.database.tertiary;
        lifetimeStats = (LifetimeStats) new AggregatedImpressionLifetimeQuery(tertiary, this.params.adType, this.params.gamePlacement, this.params.mediationSource, new StatementBinder(new AverageRevenueRowMapper(), 9), 0).executeAsOneOrNull();
        Logger2.debug("Feature:", "HistoricalClient: update aggregate Historical data: " + aggregatedImpressionData + ", " + lifetimeStats);

        return Unit.INSTANCE;
    }
}
