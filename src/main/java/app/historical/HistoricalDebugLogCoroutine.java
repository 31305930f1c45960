/*
 * Dumps the historical store to the debug log. It reads every row of the four aggregated query
 * groups on the repository's database: impression-level data, aggregated impressions, puzzle data
 * and ad-unit data. Each full list goes out as one "Feature:" line. It then logs the repository's
 * in-memory userData and puzzleClears. All reads and log calls run one after another inside
 * invokeSuspend. invoke builds a fresh instance bound to the same repository, runs it, and returns
 * Unit.
 */
package app.historical;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ads.metrics.AggregatedGameDataQuery;
import ads.metrics.ImpressionBuilder;
import ads.metrics.AggregatedQueries;
import ads.metrics.AllRowsQuery;
import ads.metrics.CursorMapper;
import ads.metrics.AggregatedImpressionCursorMapper;
import ads.metrics.ImpressionRowMapper;
import ads.metrics.DataFactory;
import ads.metrics.ImpressionCursorMapper;
import app.compare.StateHolder;
import app.download.Logger2;
import kotlin.ResultKt;

public final class HistoricalDebugLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoricalRepository this$0;

    public HistoricalDebugLogCoroutine(HistoricalRepository historicalRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HistoricalDebugLogCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create gives each invocation its own instance; the body's return value is dropped and
        // Unit is returned instead.
        HistoricalDebugLogCoroutine historicalDebugLogCoroutine = (HistoricalDebugLogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        historicalDebugLogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume that carries a failure is rethrown here, before any query runs.
        ResultKt.throwOnFailure(obj);
        HistoricalRepository historicalRepository = this.this$0;
        AggregatedQueries impressionData = historicalRepository.database.quaternary;
        impressionData.getClass();
        ImpressionRowMapper impressionRowMapper = new ImpressionRowMapper(1);
        // executeAsList reads the whole table at once and the list's toString is concatenated into
        // one message, so the log line grows with the number of rows.
        Logger2.debug("Feature:", "HistoricalClient: impression Historical data: " + new AllRowsQuery(impressionData, new ImpressionCursorMapper(impressionRowMapper, 0), 2).executeAsList());
        StateHolder stateHolder = historicalRepository.database;
        AggregatedQueries aggregateImpressions = stateHolder.tertiary;
        aggregateImpressions.getClass();
        ImpressionBuilder aggregatedImpressionDataMapper = new ImpressionBuilder(1);
        Logger2.debug("Feature:", "HistoricalClient: aggregate Historical data: " + new AllRowsQuery(aggregateImpressions, new AggregatedImpressionCursorMapper(aggregatedImpressionDataMapper, 2), 1).executeAsList());
        AggregatedQueries puzzleClearData = stateHolder.secondary;
        puzzleClearData.getClass();
        DataFactory gameDataMapper = new DataFactory(4);
        Logger2.debug("Feature:",
                "HistoricalClient: aggregate puzzle data: " + new AggregatedGameDataQuery(puzzleClearData, 100L, new CursorMapper(gameDataMapper, 3), 1).executeAsList());
        AggregatedQueries adUnitData = stateHolder.primary;
        adUnitData.getClass();
        DataFactory adUnitMapper = new DataFactory(0);
        Logger2.debug("Feature:", "HistoricalClient: aggregate adUnit data: " + new AllRowsQuery(adUnitData, new CursorMapper(adUnitMapper, 0), 0).executeAsList());
        // These two come from fields held on the repository rather than from the database, and are
        // logged through their toString.
        Logger2.debug("Feature:", "HistoricalClient: user data: " + historicalRepository.userData);
        Logger2.debug("Feature:", "HistoricalClient: aggregate puzzleClearData: " + historicalRepository.puzzleClears);
        return Unit.INSTANCE;
    }
}
