/*
 * Finds the latest timestamp recorded for the current local day. It reads the SDK wall clock and
 * its offset, computes the start of today in seconds, and queries the secondary aggregate table
 * with that value. It returns the row's max timestamp, or 0 when there is no row or its max
 * timestamp is null.
 */
package app.historical;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ads.metrics.AggregatedGameDataQuery;
import ads.metrics.AggregatedQueries;
import ads.metrics.LastDauDayTimestamp;
import ads.metrics.ValueMapper;
import app.ads.callbacks.ErrorAndEventHandler;
import ads.mediation2.AdmonMediation;
import sdk.AdSdk;
import kotlin.ResultKt;
import time.WallClock;

public final class LoadPuzzleSummaryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoricalRepository this$0;

    public LoadPuzzleSummaryCoroutine(HistoricalRepository historicalRepository, Continuation continuation) {
        super(2, continuation);
        this.this$0 = historicalRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadPuzzleSummaryCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPuzzleSummaryCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AggregatedQueries aggregatedQueries = this.this$0.database.secondary;
        Lazy lazyScope = AdmonMediation.lazyScope;
        AdSdk.getInstance().getClock().getClass();
        long now = WallClock.now();
        long millisPerSecond = 1000;
        // now and offset are both divided by 1000 so that the day arithmetic below works in whole
        // seconds.
        long nowSeconds = now / millisPerSecond;
        AdSdk.getInstance().getClock().getClass();
        long offset = WallClock.offset() / millisPerSecond;
        // Worked example: nowSeconds 90000 and offset 3600 give (93600 / 86400) * 86400 - 3600 =
        // 86400 - 3600 = 82800.
        long daySeconds = 86400;
        // Start of the current local day, in seconds.
        long dayStart = (nowSeconds + offset) / daySeconds * daySeconds - offset;
        aggregatedQueries.getClass();
        ErrorAndEventHandler rowMapper = new ErrorAndEventHandler(8);
        LastDauDayTimestamp timestamp = (LastDauDayTimestamp) new AggregatedGameDataQuery(aggregatedQueries, dayStart, new ValueMapper(0, rowMapper), 0).executeAsOneOrNull();
        // A missing row and a row whose max timestamp is null both fall through to 0L.
        if ((timestamp != null ? timestamp.getMaxTimestamp() : null) != null) {
            return timestamp.getMaxTimestamp();
        }
        return new Long(0L);
    }
}
