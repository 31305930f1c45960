/*
 * A suspendable block that counts lifetime aggregated impressions for an advertiser, campaign and
 * publisher from the repository's quaternary queries. The three ids are captured at construction.
 * create clones them for each run, and invoke runs the clone straight away, so the query runs
 * synchronously with no suspension.
 */
package app.historical;

import ads.metrics.AggregatedImpressionLifetimeQuery;
import ads.metrics.AggregatedQueries;
import app.ads.callbacks.ErrorAndEventHandler;
import app.coroutine.ContinuationLambda;
import app.functions.TwoArgFunction;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ImpressionCountQuery extends ContinuationLambda implements TwoArgFunction {
    public final HistoricalRepository this$0;
    public final long $advertiserId;
    public final long $campaignId;
    public final long $publisherId;

    public ImpressionCountQuery(HistoricalRepository this$0, long $advertiserId, long $campaignId, long $publisherId, Continuation continuation) {
        super(2, continuation);
        this.this$0 = this$0;
        this.$advertiserId = $advertiserId;
        this.$campaignId = $campaignId;
        this.$publisherId = $publisherId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ImpressionCountQuery(this$0, $advertiserId, $campaignId, $publisherId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ImpressionCountQuery) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so no query runs after a failure.
        ResultKt.throwOnFailure(result);
        AggregatedQueries queries = this$0.database.quaternary;
        ErrorAndEventHandler handler = new ErrorAndEventHandler(19);
        Long count = (Long) new AggregatedImpressionLifetimeQuery(queries, $advertiserId, $campaignId, $publisherId, handler, 1).executeAsOneOrNull();
        if (count != null) {
            // The long count is narrowed to int, and counts beyond the int range wrap: for
            // example, 4294967297 becomes 1.
            int value = (int) count.longValue();
            return Integer.valueOf(value);
        }
        // When no row is returned the result is -1, so the boxed value is never null.
        return Integer.valueOf(-1);
    }
}
