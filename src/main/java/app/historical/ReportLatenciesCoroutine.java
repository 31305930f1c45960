/*
 * Stores a list of latency values as impression-level rows for this$1. Each value is divided by
 * 1000 and written with -1, 1 and weight 1.0. Each row gets a timestamp counting back one second
 * per item from the current time. An empty list writes nothing. invoke runs the body at once and
 * returns Unit.
 */
package app.historical;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ads.mediation2.AdmonMediation;
import sdk.AdSdk;
import kotlin.ResultKt;
import time.WallClock;

public final class ReportLatenciesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $latencies;
    public final HistoricalRepository this$0;
    public final long this$1;

    public ReportLatenciesCoroutine(List list, HistoricalRepository historicalRepository, long j6, Continuation continuation) {
        super(2, continuation);
        this.$latencies = list;
        this.this$0 = historicalRepository;
        this.this$1 = j6;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportLatenciesCoroutine(this.$latencies, this.this$0, this.this$1, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportLatenciesCoroutine reportLatenciesCoroutine = (ReportLatenciesCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportLatenciesCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Lazy lazyScope = AdmonMediation.lazyScope;
        AdSdk.getInstance().getClock().getClass();
        // The clock is read once for the whole list, so every timestamp is derived from the same
        // base.
        long now = WallClock.now() / 1000;
        int i5 = 0;
        for (Number number : (List<Number>) this.$latencies) {
            double doubleValue = number.doubleValue();
            // Timestamps run now, now-1, now-2 in list order; e.g. three values at now 5000 get
            // 5000, 4999 and 4998, and a value of 1500 is stored as 1.5.
            this.this$0.database.quaternary.insertImpressionLevel(this.this$1, -1L, 1L, doubleValue / 1000, now - i5, 1.0);
            i5++;
        }
        return Unit.INSTANCE;
    }
}
