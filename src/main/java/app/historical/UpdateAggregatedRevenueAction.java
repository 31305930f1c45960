/*
 * Coroutine body that folds one impression into the lifetime aggregate for a combination of
 * adType, gamePlacement and mediationSource, which has no day key. It reads that combination's
 * LifetimeStats from the tertiary group. If no revenue sum is found it inserts a default row;
 * otherwise it updates the existing one. Both writes pass the record's revenue, a count of 1 and
 * its clicks. It completes without suspending.
 */
package app.historical;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.ads.callbacks.StatementBinder;
import ads.metrics.AverageRevenueRowMapper;
import ads.metrics.AggregatedQueries;
import ads.metrics.AggregatedImpressionLifetimeQuery;
import ads.metrics.LifetimeStats;

public final class UpdateAggregatedRevenueAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdImpressionRecord params;
    public final HistoricalRepository repository;

    public UpdateAggregatedRevenueAction(HistoricalRepository repository, AdImpressionRecord params, Continuation $completion) {
        super(2, $completion);
        this.repository = repository;
        this.params = params;
    }


    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateAggregatedRevenueAction(this.repository, this.params, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UpdateAggregatedRevenueAction) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Double revenueSum;
        LifetimeStats lifetimeStats;
        CoroutineSingletons suspensionState = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AggregatedQueries tertiary = this.repository.database.tertiary;
        // UpdateHistoricalDataAction reads the same lifetime query with the same mapper, so a
        // change to its key values here must be matched there.
        lifetimeStats = (LifetimeStats) new AggregatedImpressionLifetimeQuery(tertiary, this.params.adType, this.params.gamePlacement, this.params.mediationSource, new StatementBinder(new AverageRevenueRowMapper(), 9), 0).executeAsOneOrNull();
        // A missing row and a row whose revenue sum is null both leave revenueSum null, and both
        // lead to the insert branch.
        if (lifetimeStats != null) {
            revenueSum = lifetimeStats.getRevenueSum();
        } else {
            revenueSum = null;
        }

        if (revenueSum == null) {
            this.repository.database.tertiary.insertDefaultImpression(this.params.revenue, 1L, this.params.clicks, this.params.adType, this.params.gamePlacement, this.params.mediationSource);
        } else {
            this.repository.database.tertiary.updateDefaultImpression(this.params.revenue, 1L, this.params.clicks, this.params.adType, this.params.gamePlacement, this.params.mediationSource);
        }


        return Unit.INSTANCE;
    }
}
