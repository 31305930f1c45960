/*
 * A suspendable block that sums revenue, impressions and clicks over the aggregated impression
 * rows for an advertiser, campaign and publisher between a start date and an end date. It returns
 * the three totals as strings in a map. create copies the captured ids and dates for each run, and
 * invoke runs that copy immediately. The rows are mapped through an
 * AggregatedImpressionCursorMapper and read as a single list.
 */
package app.historical;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ads.metrics.AggregatedImpressionData;
import ads.metrics.AggregatedQueries;
import ads.metrics.AggregatedImpressionCursorMapper;
import ads.metrics.ImpressionBuilder;
import ads.metrics.LatestNDaysAggregatedImpressionQuery;
import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ReportSummaryQuery extends ContinuationLambda implements TwoArgFunction {
    public final HistoricalRepository this$0;
    public final long $advertiserId;
    public final long $campaignId;
    public final long $endDate;
    public final long $publisherId;
    public final long $startDate;

    public ReportSummaryQuery(HistoricalRepository this$0, long $advertiserId, long $campaignId, long $endDate, long $publisherId, long $startDate, Continuation continuation) {
        super(2, continuation);
        this.this$0 = this$0;
        this.$advertiserId = $advertiserId;
        this.$campaignId = $campaignId;
        this.$endDate = $endDate;
        this.$publisherId = $publisherId;
        this.$startDate = $startDate;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReportSummaryQuery(this$0, $advertiserId, $campaignId, $endDate, $publisherId, $startDate, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReportSummaryQuery) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The totals start at zero, so an empty result gives "0.0" for revenue and "0" for clicks
        // and impressions.
        int clicks = 0;
        ResultKt.throwOnFailure(result);
        AggregatedQueries queries = this$0.database.quaternary;
        ImpressionBuilder builder = new ImpressionBuilder(0);
        AggregatedImpressionCursorMapper mapper = new AggregatedImpressionCursorMapper(builder, 0);
        double revenueSum = 0.0;
        int impressions = 0;
        // The query receives its arguments in this order: advertiserId, campaignId, endDate,
        // publisherId, startDate.
        for (AggregatedImpressionData data : (List<AggregatedImpressionData>) (List) new LatestNDaysAggregatedImpressionQuery(queries, $advertiserId, $campaignId, $endDate, $publisherId, $startDate, mapper).executeAsList()) {
            revenueSum += data.getRevenueSum();
            // Each row's counts are cast to int before they are added, and the int sums wrap if
            // the totals exceed the int range.
            impressions += (int) data.getCountOfImpressions();
            clicks += (int) data.getClicks();
        }
        // LinkedHashMap keeps insertion order. Example: rows with revenue 1.5 and 2.0, impressions
        // 10 and 5, and clicks 1 and 0 give {revenue_sum=3.5, clicks=1, imps=15}.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("revenue_sum", String.valueOf(revenueSum));
        map.put("clicks", String.valueOf(clicks));
        map.put("imps", String.valueOf(impressions));
        return map;
    }
}
