/*
 * Migrates a map from time key to a (total, count) pair into the tertiary aggregate table and
 * keeps one lifetime default row for this$1 in step. Each usable entry first adds an impression
 * row. Then a lifetime query for this$1 decides whether the default row is updated or newly
 * inserted. invoke runs everything at once and returns Unit.
 */
package app.historical;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ads.metrics.AggregatedImpressionLifetimeQuery;
import ads.metrics.AggregatedQueries;
import ads.metrics.AverageRevenueRowMapper;
import ads.metrics.LifetimeStats;
import app.compare.StateHolder;
import app.ads.callbacks.StatementBinder;
import kotlin.ResultKt;
import kotlin.Pair;

/**
 * For each time key, stores one impression row with pair.getFirst() / 1000 and pair.getSecond(). It then
 * inserts or updates the default aggregate row for this$1.
 */
public final class ReportDurationsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Keys are times in seconds or milliseconds; values are Pairs whose first is a Double and
     * whose second is a Number.
     */
    public final Map $durationsByTime;
    public final HistoricalRepository this$0;
    /**
     * Id written into every impression row and used to find and write the default row.
     */
    public final long this$1;

    public ReportDurationsCoroutine(Map map, HistoricalRepository historicalRepository, long j6, Continuation continuation) {
        super(2, continuation);
        this.$durationsByTime = map;
        this.this$0 = historicalRepository;
        this.this$1 = j6;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportDurationsCoroutine(this.$durationsByTime, this.this$0, this.this$1, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportDurationsCoroutine reportDurationsCoroutine = (ReportDurationsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportDurationsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Map durationsByTime = this.$durationsByTime;
        // Entries whose value is null are skipped; each remaining entry costs one insert, one
        // lookup and then one update or insert.
        for (Number number : (Set<Number>) durationsByTime.keySet()) {
            long longValue = number.longValue();
            Pair pair = (Pair) durationsByTime.get(new Long(longValue));
            Double d6;
            if (pair != null) {
                d6 = (Double) pair.getFirst();
            } else {
                d6 = null;
            }
            Pair pair2 = (Pair) durationsByTime.get(new Long(longValue));
            Long l;
            if (pair2 != null) {
                // The count goes through intValue, so counts outside int range are truncated.
                long count = ((Number) pair2.getSecond()).intValue();
                l = new Long(count);
            } else {
                l = null;
            }
            if (d6 != null && l != null) {
                HistoricalRepository historicalRepository = this.this$0;
                AggregatedQueries tertiary = historicalRepository.database.tertiary;
                double doubleValue = d6;
                double divisor = 1000;
                // E.g. a first value of 2500.0 becomes 2.5.
                double seconds = doubleValue / divisor;
                long countValue = l;
                // Values up to 10^10 are seconds; store them as milliseconds.
                if (longValue <= 10000000000L) {
                    longValue *= (long) 1000;
                }
                // Runs after the time conversion, so the row always stores milliseconds.
                tertiary.insertImpression(seconds, countValue, 0L, longValue, this.this$1, -1L, 1L, "");
                StateHolder stateHolder = historicalRepository.database;
                AggregatedQueries aggregateImpressions = stateHolder.tertiary;
                aggregateImpressions.getClass();
                AverageRevenueRowMapper averageRevenueRowMapper = new AverageRevenueRowMapper();
                StatementBinder rowMapper = new StatementBinder(averageRevenueRowMapper, 9);
                long id = this.this$1;
                // The lookup runs after this entry's insert, with the same -1 and 1 values used in
                // the writes.
                LifetimeStats stats = (LifetimeStats) new AggregatedImpressionLifetimeQuery(aggregateImpressions, id, -1L, 1L, rowMapper, 0).executeAsOneOrNull();
                // A non-null count of impressions means the default row already exists and is
                // updated; otherwise it is created with this entry's values.
                if ((stats != null ? stats.getCountOfImpressions() : null) != null) {
                    stateHolder.tertiary.updateDefaultImpression(d6 / divisor, l, 0L, this.this$1, -1L, 1L);
                    // continue skips the insert below, so each entry either updates or inserts the
                    // default row, never both.
                    continue;
                }
                stateHolder.tertiary.insertDefaultImpression(d6 / divisor, l, 0L, this.this$1, -1L, 1L);
            }
        }
        return Unit.INSTANCE;
    }
}
