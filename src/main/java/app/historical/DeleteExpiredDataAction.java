package app.historical;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import driver.StatementDriver;
import lambdas.QueryLambda;
import ads.metrics.MidnightBinder;
import transacter.QueriesBase;
import app.download.AdInitializer;

/**
 * Coroutine body that prunes three daily tables against a single cutoff.
 */
public final class DeleteExpiredDataAction extends SuspendLambda implements Function2 {
    public final HistoricalClient2 repository;

    public DeleteExpiredDataAction(HistoricalClient2 repository, Continuation $completion) {
        super(2, $completion);
        this.repository = repository;
    }


    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeleteExpiredDataAction(this.repository, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DeleteExpiredDataAction) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        long delaySeconds;
        CoroutineSingletons suspensionState = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Computed once, so all three deletes use the same cutoff.
        delaySeconds = AdInitializer.midnightDaysAgo(28L);

        // Strict less-than, so rows stamped exactly at the cutoff are kept.
        QueriesBase tertiary = this.repository.database.tertiary;
        Integer tertiaryIdentifier = -822880482;
        MidnightBinder tertiaryBinder = new MidnightBinder(delaySeconds, 2);
        ((StatementDriver) tertiary.driver).execute(tertiaryIdentifier, "DELETE FROM AggregatedImpressionData\nWHERE midNightTimeStamp < ?", tertiaryBinder);
        // Notifies dependent queries only after this table's delete has run.
        tertiary.notifyQueries(new QueryLambda(12));
        // Each delete runs on its own; if a later one throws, the earlier deletes stay applied.
        QueriesBase secondary = this.repository.database.secondary;
        Integer secondaryIdentifier = 968679559;
        MidnightBinder secondaryBinder = new MidnightBinder(delaySeconds, 1);
        ((StatementDriver) secondary.driver).execute(secondaryIdentifier, "DELETE FROM AggregatedGameData\nWHERE midNightTimeStamp < ?", secondaryBinder);
        secondary.notifyQueries(new QueryLambda(9));
        QueriesBase primary = this.repository.database.primary;
        Integer primaryIdentifier = -961596324;
        MidnightBinder primaryBinder = new MidnightBinder(delaySeconds, 0);
        ((StatementDriver) primary.driver).execute(primaryIdentifier, "DELETE FROM AdUnitData\nWHERE midNightTimeStamp < ?", primaryBinder);
        primary.notifyQueries(new QueryLambda(4));

        return Unit.INSTANCE;
    }
}
