/*
 * Loads revenue figures for one user and ad unit over a start/end time window. It passes the four
 * values, captured at construction, to ImpressionLevelQuery on the impression-level table. It maps
 * each returned ImpressionLevelData row to its revenue and returns the values as a list of Doubles
 * in query order. create copies the four values into a fresh instance. invoke runs it and returns
 * that list as its result.
 */
package app.historical;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ads.metrics.AggregatedQueries;
import ads.metrics.ImpressionCursorMapper;
import ads.metrics.ImpressionLevelData;
import ads.metrics.ImpressionLevelQuery;
import ads.metrics.ImpressionRowMapper;
import kotlin.ResultKt;

public final class LoadDataPointsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoricalRepository this$0;
    public final long $userId;
    public final long $adUnitId;
    public final long $startTime;
    public final long $endTime;

    public LoadDataPointsCoroutine(HistoricalRepository historicalRepository, long j6, long j7, long j9, long j10, Continuation continuation) {
        super(2, continuation);
        this.this$0 = historicalRepository;
        this.$userId = j6;
        this.$adUnitId = j7;
        this.$startTime = j9;
        this.$endTime = j10;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // All four captured values must be copied into the new instance, because the body reads
        // only its own fields.
        long j6 = this.$startTime;
        long j7 = this.$endTime;
        return new LoadDataPointsCoroutine(this.this$0, this.$userId, this.$adUnitId, j6, j7, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the Unit-returning lambdas here, invoke passes on invokeSuspend's value, the
        // revenue list.
        return ((LoadDataPointsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AggregatedQueries impressionData = this.this$0.database.quaternary;
        impressionData.getClass();
        ImpressionRowMapper impressionRowMapper = new ImpressionRowMapper(0);
        ImpressionCursorMapper cursorMapper = new ImpressionCursorMapper(impressionRowMapper, 2);
        long userId = this.$userId;
        long adUnitId = this.$adUnitId;
        long startTime = this.$startTime;
        long endTime = this.$endTime;
        // The query runs synchronously; when no rows match, the loop below is skipped and an empty
        // list is returned, never null.
        List rows = new ImpressionLevelQuery(impressionData, userId, adUnitId, startTime, endTime, cursorMapper, 3).executeAsList();
        ArrayList revenues = new ArrayList<>();
        // The cast to List<ImpressionLevelData> is unchecked, so a mapper producing another type
        // would fail here with ClassCastException during iteration.
        for (ImpressionLevelData data : (List<ImpressionLevelData>) rows) {
            double revenue = data.revenue;
            // Each revenue is boxed in order, e.g. rows with revenue 0.5 and 1.25 give [0.5,
            // 1.25].
            revenues.add(new Double(revenue));
        }
        return revenues;
    }
}
