/*
 * Selects every AggregatedGameData row whose midnight timestamp lies in an inclusive range, with
 * two parameters bound by a StatementBinder wrapped around this query.
 */
package ads.metrics;

import app.ads.callbacks.StatementBinder;
import kotlin.jvm.functions.Function1;
import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;

public final class LatestNDaysGameDataQuery extends ExecutableQuery<Object> {
	final public AggregatedQueries database;
	final public long endTimeStamp;
	final public long startTimeStamp;

	@Override
	public final String toString() {
		return "AggregatedGameData.sq:getLatestNDaysData";
	}

	public LatestNDaysGameDataQuery(AggregatedQueries aggregatedQueries, long startTimeStamp, long endTimeStamp,
									CursorMapper rowMapper) {
		super(rowMapper);
		this.database = aggregatedQueries;
		this.startTimeStamp = startTimeStamp;
		this.endTimeStamp = endTimeStamp;
	}

	@Override
	public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> rowMapper) {
		SqlDriver driver = this.database.driver;
		Integer identifier = 2123347245;
		// A start and end set to the same midnight return only that day's rows, and a start above
		// the end returns nothing.
		String str = "SELECT * FROM AggregatedGameData\nWHERE midNightTimeStamp >= ?\n      AND midNightTimeStamp <= ?";
		StatementBinder callback = new StatementBinder(this, 7);
		return driver.executeQuery(identifier, str, rowMapper, 2, (Function1) callback);
	}
}
