/*
 * A suspendable block that looks up an average revenue for a campaign and publisher over a date
 * range. It uses an impression-level query whose rows a ValueMapper turns into AverageRevenue.
 * create copies the captured ids and dates for each run, and invoke runs that copy without
 * suspending.
 */
package app.historical;

import ads.metrics.AggregatedQueries;
import ads.metrics.AverageRevenue;
import ads.metrics.ImpressionLevelQuery;
import ads.metrics.ValueMapper;
import app.ads.callbacks.ErrorAndEventHandler;
import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class RevenueLookup extends ContinuationLambda implements TwoArgFunction {
    public final HistoricalRepository this$0;
    public final long $campaignId;
    public final long $publisherId;
    public final long $startDate;
    public final long $endDate;

    public RevenueLookup(HistoricalRepository this$0, long $campaignId, long $publisherId, long $startDate, long $endDate, Continuation continuation) {
        super(2, continuation);
        this.this$0 = this$0;
        this.$campaignId = $campaignId;
        this.$publisherId = $publisherId;
        this.$startDate = $startDate;
        this.$endDate = $endDate;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RevenueLookup(this$0, $campaignId, $publisherId, $startDate, $endDate, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RevenueLookup) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the query is built.
        ResultKt.throwOnFailure(result);
        AggregatedQueries queries = this$0.database.quaternary;
        ErrorAndEventHandler handler = new ErrorAndEventHandler(18);
        ValueMapper mapper = new ValueMapper(1, handler);
        AverageRevenue average = (AverageRevenue) new ImpressionLevelQuery(queries, $campaignId, $publisherId, $startDate, $endDate, mapper, 2).executeAsOneOrNull();
        // Both a missing row and a row whose average is null fall through to -1.0, so the value
        // returned is never null.
        if ((average != null ? average.getAverageRevenue() : null) != null) {
            return average.getAverageRevenue();
        }
        return Double.valueOf(-1.0);
    }
}
