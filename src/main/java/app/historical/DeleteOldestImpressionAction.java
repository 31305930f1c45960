/*
 * Coroutine body that saves one impression-level record while bounding how many are kept per
 * combination of adType, gamePlacement and mediationSource. It counts the stored rows for that
 * combination, deletes the oldest when the count exceeds a per-type limit, then inserts the record
 * unless a row with the same key and timeStamp already exists, in which case it only logs a debug
 * message. All reads and writes go through the quaternary query group without suspending.
 */
package app.historical;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.cash.sqldelight.db.SqlDriver;
import app.ads.callbacks.ErrorAndEventHandler;
import kotlin.jvm.functions.Function1;
import ads.mediation2.AdmonMediation;
import ads.mediation2.AdSdkMediationKt;
import ads.mediation2.MediationManager;
import ads.metrics.AggregatedQueries;
import ads.metrics.ImpressionCursorMapper;
import ads.metrics.AggregatedImpressionLifetimeQuery;
import ads.metrics.TimestampsBinder;
import ads.metrics.ImpressionLevelData;
import ads.metrics.ImpressionLevelQuery;
import ads.metrics.ImpressionRowMapper;
import sdk.AdSdk;

public final class DeleteOldestImpressionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoricalRepository repository;
    public final AdImpressionRecord params;

    public DeleteOldestImpressionAction(HistoricalRepository repository, AdImpressionRecord params, Continuation $completion) {
        super(2, $completion);
        this.repository = repository;
        this.params = params;
    }


    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeleteOldestImpressionAction(this.repository, this.params, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DeleteOldestImpressionAction) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Long totalImpressions;
        int limit;
        ImpressionLevelData impressionLevelData;
        CoroutineSingletons suspensionState = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);


        // adType 2 allows 500 rows; 0, 1 and any other value allow 100. The long adType is cast to
        // int before the switch.
        switch ((int)this.params.adType) {
            case 0:
            case 1:
                limit = 100;
                break;
            case 2: 
                limit = 500;
                break;
            default: 
                limit = 100;
                break;
        }



        AggregatedQueries quaternary = this.repository.database.quaternary;
        // A null result, when the query yields no row, counts as under the limit, so no delete
        // runs.
        totalImpressions = (Long) new AggregatedImpressionLifetimeQuery(quaternary, this.params.adType, this.params.gamePlacement, this.params.mediationSource, new ErrorAndEventHandler(19), 1).executeAsOneOrNull();
        // The test is strictly greater and runs before the insert, so the count settles at limit +
        // 1: for adType 0 with 101 stored rows one is deleted (100) and the new one inserted
        // (101); with exactly 100 stored nothing is deleted and the insert makes 101.
        if (totalImpressions != null && totalImpressions > limit) {
            AggregatedQueries impressionQueries = this.repository.database.quaternary;
            Integer identifier = 1098713169;
            // The binder fills ?1 to ?3 with the key; the subquery finds the smallest timeStamp
            // and the outer WHERE matches it by equality, so every row sharing that minimum is
            // removed, not only one.
            TimestampsBinder binder = new TimestampsBinder(this.params.adType, this.params.gamePlacement, this.params.mediationSource);
            ((SqlDriver) impressionQueries.driver).execute(identifier,
                    "DELETE FROM ImpressionLevelData\nWHERE adType = ?1 AND gamePlacement = ?2 AND mediationSource = ?3 AND timeStamp = (\n    SELECT MIN(timeStamp) FROM ImpressionLevelData\n    WHERE adType = ?1 AND gamePlacement = ?2 AND mediationSource = ?3\n    LIMIT 1\n)",
                    3, (Function1) binder);
            impressionQueries.notifyQueries(new ErrorAndEventHandler(17));
        }

        // The duplicate check uses the key plus timeStamp and runs after the possible delete, so a
        // repeated record can still trim the oldest row without adding one.
        impressionLevelData = (ImpressionLevelData) new ImpressionLevelQuery(this.repository.database.quaternary, this.params.adType, this.params.gamePlacement, this.params.mediationSource, this.params.timeStamp, new ImpressionCursorMapper(new ImpressionRowMapper(2), 1), 0).executeAsOneOrNull();
        if (impressionLevelData == null) {
            this.repository.database.quaternary.insertImpressionLevel(this.params.adType, this.params.gamePlacement, this.params.mediationSource, this.params.revenue, this.params.timeStamp, this.params.multiplier);
        } else {
            Lazy lazyScope = AdmonMediation.lazyScope;
            MediationManager mediationManager = AdSdkMediationKt.getMediationManager(AdSdk.instance());
            String string = this.params.toString();
            mediationManager.logDebug("historic_debug", "impression_already_present", string);
        }


        return Unit.INSTANCE;
    }
}
