/*
 * Computes one average revenue over the newest matching impressions as a single SQL statement,
 * guarded by a minimum row count and an optional multiplier flag. The SQL expects nine parameters:
 * six for the filter pairs, then the limit, the minimum count and the flag.
 */
package ads.metrics;

import app.ads.callbacks.ErrorAndEventHandler;
import app.ads.callbacks.StatementBinder;
import kotlin.jvm.functions.Function1;
import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;

public final class ParameterizedAverageRevenueQuery extends ExecutableQuery<Object> {
	final public AggregatedQueries database;
	final public long gamePlacement;
	final public long limit;
	final public long adType;
	final public long minimumCount;
	final public long mediationSource;
	final public long applyMultiplier;

	@Override
	public final String toString() {
		return "ImpressionLevelData.sq:getParameterizedAverageRevenue";
	}

	public ParameterizedAverageRevenueQuery(AggregatedQueries database, long adType, long gamePlacement,
											long mediationSource, long limit, long minimumCount, long applyMultiplier,
											ErrorAndEventHandler callback) {
		super(callback);
		this.database = database;
		this.adType = adType;
		this.gamePlacement = gamePlacement;
		this.mediationSource = mediationSource;
		this.limit = limit;
		this.minimumCount = minimumCount;
		this.applyMultiplier = applyMultiplier;
	}

	@Override
	public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> rowMapper) {
		SqlDriver driver = this.database.driver;
		Integer identifier = 1686681001;
		// The CTE keeps at most the limit of newest rows first, so the count check only ever sees
		// those rows. A minimum of 5 with 3 surviving rows returns 0.0 instead of their average.
		// Only a flag of exactly 1 multiplies revenue by multiplier: revenues 2.0 and 4.0 with
		// multipliers 0.5 and 1.0 give (1.0 + 4.0) / 2 = 2.5 with the flag, and 3.0 otherwise.
		// COALESCE turns a NULL average, such as no matching rows with a minimum of 0, into 0.0,
		// so the result column is never NULL.
		String sb = "WITH filtered_data AS (\n" +
				"    SELECT revenue, multiplier\n" +
				"    FROM ImpressionLevelData\n" +
				"    WHERE (adType = ? OR ? = -1)\n" +
				"      AND (gamePlacement = ? OR ? = -1)\n" +
				"      AND (mediationSource = ? OR ? = -1)\n" +
				"    ORDER BY timeStamp DESC\n" +
				"    LIMIT ?\n" +
				")\n" +
				"SELECT\n" +
				"    COALESCE(\n" +
				"        (\n" +
				"            CASE\n" +
				"                WHEN (SELECT COUNT(*) FROM filtered_data) < ? THEN 0.0 * 1.0\n" +
				"                ELSE (\n" +
				"                    SELECT AVG(\n" +
				"                        CASE WHEN ? = 1\n" +
				"                             THEN revenue * multiplier\n" +
				"                             ELSE revenue\n" +
				"                        END\n" +
				"                    ) * 1.0\n" +
				"                    FROM filtered_data\n" +
				"                )\n" +
				"            END\n" +
				"        ), 0.0 * 1.0\n" +
				"    ) AS average_revenue";
		StatementBinder callback = new StatementBinder(this, 18);
		return driver.executeQuery(identifier, sb, rowMapper, 9, (Function1) callback);
	}
}
