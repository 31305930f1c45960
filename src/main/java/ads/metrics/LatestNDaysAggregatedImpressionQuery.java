/*
 * Selects AggregatedImpressionData rows for a range of days under three optional filters, passing
 * eight parameters to the driver through a StatementBinder wrapped around this query. Unlike most
 * query classes here it has no kind, so toString and execute each have one fixed result.
 */
package ads.metrics;

import app.ads.callbacks.StatementBinder;
import kotlin.jvm.functions.Function1;
import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;

public final class LatestNDaysAggregatedImpressionQuery extends ExecutableQuery<Object> {
	final public long gamePlacement;
	final public AggregatedQueries database;
	final public long mediationSource;
	final public long endTimeStamp;
	final public long adType;
	final public long startTimeStamp;

	@Override
	public final String toString() {
		return "AggregatedImpressionData.sq:getLatestNDaysData";
	}

	public LatestNDaysAggregatedImpressionQuery(AggregatedQueries aggregatedQueries, long adType, long gamePlacement,
												long mediationSource, long startTimeStamp,
												long endTimeStamp, AggregatedImpressionCursorMapper rowMapper) {
		super(rowMapper);
		this.database = aggregatedQueries;
		this.adType = adType;
		this.gamePlacement = gamePlacement;
		this.mediationSource = mediationSource;
		this.startTimeStamp = startTimeStamp;
		this.endTimeStamp = endTimeStamp;
	}

	@Override
	public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> rowMapper) {
		SqlDriver driver = this.database.driver;
		Integer identifier = 331787204;
		// Both ends of the range are inclusive: a start equal to the end matches only that
		// midnight's rows, and a start later than the end matches nothing. The six placeholders
		// before them are the -1 wildcard pairs.
		String str = "SELECT * FROM AggregatedImpressionData\nWHERE (adType = ? OR ? = -1)\n" +
				"      AND (gamePlacement = ? OR ? = -1)\n      AND (mediationSource = ? OR ? = -1)\n" +
				"      AND midNightTimeStamp >= ?\n      AND midNightTimeStamp <= ?";
		StatementBinder callback = new StatementBinder(this, 11);
		return driver.executeQuery(identifier, str, rowMapper, 8, (Function1) callback);
	}
}
