/*
 * Coroutine body that removes rows older than a 28-day cutoff from three tables,
 * AggregatedImpressionData, AggregatedGameData and AdUnitData, each through its own query group on
 * the repository's database. It runs to the end without suspending and returns Unit, and after
 * each delete it notifies that group's query listeners. create binds a fresh copy to a new
 * completion, and invoke builds one and runs it at once.
 */
package app.historical;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.cash.sqldelight.db.SqlDriver;
import app.ads.callbacks.ErrorAndEventHandler;
import kotlin.jvm.functions.Function1;
import ads.metrics.MidnightBinder;
import ads.metrics.AggregatedQueries;
import app.download.AdInitializer;

public final class DeleteExpiredDataAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoricalRepository repository;

    public DeleteExpiredDataAction(HistoricalRepository repository, Continuation $completion) {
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
        // The cutoff comes from AdInitializer.midnightDaysAgo(28); each delete drops only rows
        // whose midNightTimeStamp is strictly below it, so a row stamped exactly at the cutoff
        // stays.
        delaySeconds = AdInitializer.midnightDaysAgo(28L);

        AggregatedQueries tertiary = this.repository.database.tertiary;
        // Each statement carries its own fixed identifier, which SQLDelight uses to cache the
        // prepared statement, so two different SQL strings must not share one.
        Integer tertiaryIdentifier = -822880482;
        MidnightBinder tertiaryBinder = new MidnightBinder(delaySeconds, 2);
        ((SqlDriver) tertiary.driver).execute(tertiaryIdentifier, "DELETE FROM AggregatedImpressionData\nWHERE midNightTimeStamp < ?", 1, (Function1) tertiaryBinder);
        // Notifies listeners on this group's queries so they re-run and stop showing the deleted
        // rows.
        tertiary.notifyQueries(new ErrorAndEventHandler(12));
        AggregatedQueries secondary = this.repository.database.secondary;
        Integer secondaryIdentifier = 968679559;
        MidnightBinder secondaryBinder = new MidnightBinder(delaySeconds, 1);
        ((SqlDriver) secondary.driver).execute(secondaryIdentifier, "DELETE FROM AggregatedGameData\nWHERE midNightTimeStamp < ?", 1, (Function1) secondaryBinder);
        secondary.notifyQueries(new ErrorAndEventHandler(9));
        AggregatedQueries primary = this.repository.database.primary;
        Integer primaryIdentifier = -961596324;
        MidnightBinder primaryBinder = new MidnightBinder(delaySeconds, 0);
        ((SqlDriver) primary.driver).execute(primaryIdentifier, "DELETE FROM AdUnitData\nWHERE midNightTimeStamp < ?", 1, (Function1) primaryBinder);
        primary.notifyQueries(new ErrorAndEventHandler(4));

        return Unit.INSTANCE;
    }
}
