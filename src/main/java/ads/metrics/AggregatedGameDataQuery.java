/*
 * Runs one of two read queries against AggregatedGameData through the driver held by the shared
 * AggregatedQueries object, with kind choosing both the label from toString and the SQL sent by
 * execute. The cursor mapper handed to execute goes straight to the driver, and a StatementBinder
 * wrapped around this query fills the single placeholder that each branch declares.
 */
package ads.metrics;

import app.ads.callbacks.StatementBinder;
import kotlin.jvm.functions.Function1;
import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;

public final class AggregatedGameDataQuery extends ExecutableQuery<Object> {
	final public int kind;
	final public AggregatedQueries database;
	final public long timeStamp;

	@Override
	public final String toString() {
		// Only kind 0 gets its own label; every other value gets the plain get label, matching the
		// default branch in execute.
		switch (this.kind) {
			case 0:
				return "AggregatedGameData.sq:getLastDauDayTimeStamp";
		}
		return "AggregatedGameData.sq:get";
	}

	public AggregatedGameDataQuery(AggregatedQueries aggregatedQueries, long timeStamp,
								   Function1 oneArgFunction, final int kind) {
		super(oneArgFunction);
		this.kind = kind;
		this.database = aggregatedQueries;
		this.timeStamp = timeStamp;
	}

	@Override
	public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> oneArgFunction) {
		switch (this.kind) {
			default:
				final SqlDriver driver = this.database.driver;
				final Integer identifier = -1509026629;
				final String string = "SELECT * FROM AggregatedGameData\nLIMIT ?";
				final StatementBinder statementBinder = new StatementBinder(this, 8);
				return driver.executeQuery(identifier, string, oneArgFunction, 1, (Function1) statementBinder);
			case 0:
				final SqlDriver driver2 = this.database.driver;
				final Integer identifier2 = 36047425;
				// MAX skips the excluded timestamp, so if every row carries that value, or the
				// table is empty, the single result column is NULL.
				final String string2 = "SELECT MAX(midNightTimeStamp) FROM AggregatedGameData\nWHERE midNightTimeStamp != ?";
				final StatementBinder statementBinder2 = new StatementBinder(this, 6);
				return driver2.executeQuery(identifier2, string2, oneArgFunction, 1, (Function1) statementBinder2);
		}
	}
}
