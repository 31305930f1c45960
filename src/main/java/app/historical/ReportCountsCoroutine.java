/*
 * Writes a legacy map from time key to a pair of counts into the secondary table. It inserts one
 * game-data row per key whose pair is present. Each row holds the time, converted to milliseconds
 * when it is small enough to be seconds, then the pair's second and first values, 0 and an empty
 * string. invoke runs the body at once and returns Unit.
 */
package app.historical;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ads.metrics.AggregatedQueries;
import kotlin.ResultKt;
import kotlin.Pair;

public final class ReportCountsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LegacyHistoricalData $counts;
    public final HistoricalRepository this$0;

    public ReportCountsCoroutine(LegacyHistoricalData legacyHistoricalData, HistoricalRepository historicalRepository, Continuation continuation) {
        super(2, continuation);
        this.$counts = legacyHistoricalData;
        this.this$0 = historicalRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportCountsCoroutine(this.$counts, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportCountsCoroutine reportCountsCoroutine = (ReportCountsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportCountsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LegacyHistoricalData counts = this.$counts;
        // Each key's value is looked up twice, once for each half; keys that map to null are
        // skipped.
        for (Number number : (Set<? extends Number>) counts.getTimeToPuzzleClearNCount().keySet()) {
            long longValue = number.longValue();
            Pair pair = (Pair) counts.getTimeToPuzzleClearNCount().get(new Long(longValue));
            Long l7 = null;
            Long l;
            if (pair != null) {
                // Both halves go through intValue before widening back to long, so values outside
                // int range are truncated.
                long first = ((Number) pair.getFirst()).intValue();
                l = new Long(first);
            } else {
                l = null;
            }
            Pair pair2 = (Pair) counts.getTimeToPuzzleClearNCount().get(new Long(longValue));
            if (pair2 != null) {
                long second = ((Number) pair2.getSecond()).intValue();
                l7 = new Long(second);
            }
            if (l != null && l7 != null) {
                AggregatedQueries puzzleClearData = this.this$0.database.secondary;
                // Values up to 10^10 are seconds; store them as milliseconds.
                if (longValue <= 10000000000L) {
                    // E.g. a key of 1500 becomes 1500000, while keys above 10^10 are stored as
                    // given.
                    longValue *= (long) 1000;
                }
                // The arguments go in as the pair's second then first value, in that order.
                puzzleClearData.insertGameData(longValue, l7, l, 0L, "");
            }
        }
        return Unit.INSTANCE;
    }
}
