/*
 * Adds one impression's figures to the aggregated impression table. It works out the local day
 * start of the record's timestamp. It then looks up the aggregated row for that day and for the
 * record's ad type, placement, mediation source and ad unit name. Only when that row exists does
 * it update the row and then a second row for the same ad type, placement and source, passing
 * this$1 and the start/end times. Nothing is inserted when the lookup finds no row.
 */
package app.historical;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ads.metrics.AggregatedImpressionData;
import ads.metrics.AggregatedQueries;
import app.compare.StateHolder;
import ads.mediation2.AdmonMediation;
import sdk.AdSdk;
import kotlin.ResultKt;
import time.WallClock;

public final class ReportAggregateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdImpressionRecord $data;
    public final HistoricalRepository this$0;
    /**
     * The double passed as the first value to both updates.
     */
    public final double this$1;
    public final long $startTime;
    public final long $endTime;

    public ReportAggregateCoroutine(AdImpressionRecord adImpressionRecord, HistoricalRepository historicalRepository, double d6, long j6, long j7, Continuation continuation) {
        super(2, continuation);
        this.$data = adImpressionRecord;
        this.this$0 = historicalRepository;
        this.this$1 = d6;
        this.$startTime = j6;
        this.$endTime = j7;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        long j6 = this.$startTime;
        long j7 = this.$endTime;
        return new ReportAggregateCoroutine(this.$data, this.this$0, this.this$1, j6, j7, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportAggregateCoroutine reportAggregateCoroutine = (ReportAggregateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        reportAggregateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AdImpressionRecord adImpressionRecord = this.$data;
        long timeStamp = adImpressionRecord.timeStamp;
        Lazy lazyScope = AdmonMediation.lazyScope;
        AdSdk.getInstance().getClock().getClass();
        // Only the offset is converted from milliseconds; timeStamp is used unchanged, so it must
        // already be in seconds for the day arithmetic to line up.
        long offset = WallClock.offset() / 1000;
        // Worked example: timeStamp 100000 and offset -3600 give (96400 / 86400) * 86400 + 3600 =
        // 86400 + 3600 = 90000.
        long j6 = 86400;
        // Start of the impression's local day, in seconds.
        long dayStart = (timeStamp + offset) / j6 * j6 - offset;
        HistoricalRepository historicalRepository = this.this$0;
        // executeAsOneOrNull returns null when no row matches, which skips both updates.
        AggregatedImpressionData data = (AggregatedImpressionData) historicalRepository.database.tertiary.queryAdUnitData(dayStart, adImpressionRecord.adType, adImpressionRecord.gamePlacement, adImpressionRecord.mediationSource, adImpressionRecord.adUnitName).executeAsOneOrNull();
        if (data != null) {
            StateHolder stateHolder = historicalRepository.database;
            AggregatedQueries tertiary = stateHolder.tertiary;
            long mediationSource = data.getMediationSource();
            String adUnitName = data.getAdUnitName();
            // The key values for this update come from the fetched row rather than the record, so
            // they match the row that was found.
            tertiary.updateAdUnitImpression(this.this$1, this.$startTime, this.$endTime, data.getMidNightTimeStamp(), data.getAdType(), data.getGamePlacement(), mediationSource, adUnitName);
            AggregatedQueries tertiary2 = stateHolder.tertiary;
            long startTime = this.$startTime;
            long endTime = this.$endTime;
            // The second update is given only the record's ad type, placement and source, with no
            // day or unit name.
            tertiary2.updateDefaultImpression(this.this$1, startTime, endTime, adImpressionRecord.adType, adImpressionRecord.gamePlacement, adImpressionRecord.mediationSource);
        }
        return Unit.INSTANCE;
    }
}
