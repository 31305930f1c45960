/*
 * Coroutine body that adds one impression to its ad unit's day-level totals. It rounds the
 * record's timeStamp, in seconds, down to local midnight. If the tertiary group already holds a
 * row keyed by that midnight, adType, gamePlacement, mediationSource and adUnitName, it updates
 * that row; otherwise it inserts one. Either way it passes the record's revenue, an impression
 * count of 1 and its clicks. It completes without suspending.
 */
package app.historical;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import ads.mediation2.AdmonMediation;
import ads.mediation2.AdSdkMediationKt;
import sdk.AdSdk;
import time.WallClock;

public final class UpdateAggregatedImpressionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HistoricalRepository repository;
    public final AdImpressionRecord params;

    public UpdateAggregatedImpressionAction(HistoricalRepository repository, AdImpressionRecord params, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.params = params;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateAggregatedImpressionAction(this.repository, this.params, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UpdateAggregatedImpressionAction) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        long timeStamp = this.params.timeStamp;
        Lazy lazyScope = AdmonMediation.lazyScope;
        AdSdkMediationKt.getUserStats(AdSdk.instance()).getClass();
        // The local zone's offset in whole seconds, as the other local midnights are computed.
        long s = WallClock.timeZoneOffsetMillis() / 1000;

        // Shifting by the offset before truncating to whole days and back after gives local
        // midnight; e.g. offset 3600 and timeStamp 90000: (93600 / 86400) * 86400 = 86400, minus
        // 3600 = 82800, 00:00 local on the same day.
        long midNightTimeStamp = ((timeStamp + s) / 86400 * 86400) - s;
        // The lookup and both writes take the same five values, so the update targets exactly the
        // row just found.
        if (this.repository.database.tertiary.queryAdUnitData(midNightTimeStamp, this.params.adType, this.params.gamePlacement, this.params.mediationSource, this.params.adUnitName).executeAsOneOrNull() != null) {
            this.repository.database.tertiary.updateAdUnitImpression(this.params.revenue, 1L, this.params.clicks, midNightTimeStamp, this.params.adType, this.params.gamePlacement, this.params.mediationSource, this.params.adUnitName);
        } else {
            this.repository.database.tertiary.insertImpression(this.params.revenue, 1L, this.params.clicks, midNightTimeStamp, this.params.adType, this.params.gamePlacement, this.params.mediationSource, this.params.adUnitName);
        }

        return Unit.INSTANCE;
    }
}
