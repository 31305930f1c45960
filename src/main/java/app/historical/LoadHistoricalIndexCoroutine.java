/*
 * Runs a single-value ImpressionLevelQuery for a user, an ad unit and a start/end window, all
 * captured at construction. It returns the Long result narrowed to an Integer, or -1 when the
 * query yields no row. create copies the four values into a new instance, and invoke returns that
 * Integer directly.
 */
package app.historical;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ads.metrics.AggregatedQueries;
import ads.metrics.ImpressionLevelQuery;
import app.ads.callbacks.ErrorAndEventHandler;
import kotlin.ResultKt;

public final class LoadHistoricalIndexCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoricalRepository this$0;
    public final long $userId;
    public final long $adUnitId;
    public final long $startTime;
    public final long $endTime;

    public LoadHistoricalIndexCoroutine(HistoricalRepository historicalRepository, long j6, long j7, long j9, long j10, Continuation continuation) {
        super(2, continuation);
        this.this$0 = historicalRepository;
        this.$userId = j6;
        this.$adUnitId = j7;
        this.$startTime = j9;
        this.$endTime = j10;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        long j6 = this.$startTime;
        long j7 = this.$endTime;
        return new LoadHistoricalIndexCoroutine(this.this$0, this.$userId, this.$adUnitId, j6, j7, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadHistoricalIndexCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AggregatedQueries impressionData = this.this$0.database.quaternary;
        impressionData.getClass();
        // The row mapper here yields a single Long instead of a row object, which is why the
        // result is cast to Long below.
        ErrorAndEventHandler rowMapper = new ErrorAndEventHandler(16);
        long startTime = this.$startTime;
        long endTime = this.$endTime;
        long userId = this.$userId;
        long adUnitId = this.$adUnitId;
        // executeAsOneOrNull gives null when there is no row; that case returns -1, so a caller
        // can tell it apart from a real 0.
        Long count = (Long) new ImpressionLevelQuery(impressionData, userId, adUnitId, startTime, endTime, rowMapper, 1).executeAsOneOrNull();
        if (count != null) {
            // The narrowing cast keeps only the low 32 bits, e.g. 4294967297 (2^32 + 1) becomes 1.
            int countValue = (int) count.longValue();
            return new Integer(countValue);
        }
        return new Integer(-1);
    }
}
