/*
 * A suspendable block that runs the parameterized average-revenue query for an ad type,
 * advertiser, campaign and publisher, with a row limit and minimum count, against the repository
 * database's quaternary queries. The six filter values are captured at construction. create copies
 * them into a fresh instance for each run, and invoke runs that instance at once. The body never
 * suspends, so the query executes synchronously on the calling thread.
 */
package app.historical;

import ads.metrics.AggregatedQueries;
import ads.metrics.ParameterizedAverageRevenueQuery;
import app.ads.callbacks.ErrorAndEventHandler;
import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class AverageRevenueQuery extends ContinuationLambda implements TwoArgFunction {
    public final HistoricalRepository this$0;
    public final long $adType;
    public final long $advertiserId;
    public final long $campaignId;
    public final long $limit;
    public final long $minimumCount;
    public final long $publisherId;

    public AverageRevenueQuery(HistoricalRepository this$0, long $adType, long $advertiserId, long $campaignId, long $limit, long $minimumCount, long $publisherId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = this$0;
        this.$adType = $adType;
        this.$advertiserId = $advertiserId;
        this.$campaignId = $campaignId;
        this.$limit = $limit;
        this.$minimumCount = $minimumCount;
        this.$publisherId = $publisherId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AverageRevenueQuery(this$0, $adType, $advertiserId, $campaignId, $limit, $minimumCount, $publisherId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AverageRevenueQuery) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the block is resumed with a failed result, this rethrows it before any query runs.
        ResultKt.throwOnFailure(result);
        AggregatedQueries queries = this$0.database.quaternary;
        ErrorAndEventHandler handler = new ErrorAndEventHandler(21);
        // The query yields a single Double, or null when no row comes back, and the handler code
        // is passed through as given.
        Double average = (Double) new ParameterizedAverageRevenueQuery(queries, $adType, $advertiserId, $campaignId, $limit, $minimumCount, $publisherId, handler).executeAsOneOrNull();
        if (average != null) {
            return average;
        }
        // A missing average is returned as -1.0 rather than null, so the result is never null, and
        // a caller cannot tell it apart from a genuine average of -1.0.
        return Double.valueOf(-1.0);
    }
}
