/*
 * Counts or sums impression rows under three optional filters: kind 0 totals revenue, impressions
 * and clicks from AggregatedImpressionData, and any other kind counts matching ImpressionLevelData
 * rows. Both branches pass six parameters to the driver of the shared AggregatedQueries object
 * through a StatementBinder wrapped around this query.
 */
package ads.metrics;

import app.ads.callbacks.StatementBinder;
import kotlin.jvm.functions.Function1;
import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;

final public class AggregatedImpressionLifetimeQuery extends ExecutableQuery<Object> {
	final public int kind;
	final public AggregatedQueries database;
	final public long gamePlacement;
	final public long mediationSource;
	final public long adType;

	@Override
	public final String toString() {
		switch (this.kind) {
			case 0:
				return "AggregatedImpressionData.sq:getLifetime";
			default:
				return "ImpressionLevelData.sq:getRecordCount";
		}
	}

	public AggregatedImpressionLifetimeQuery(AggregatedQueries playbackController, long adType,
											 long gamePlacement, long mediationSource,
											 Function1 rowMapper, int kind) {
		super(rowMapper);
		this.kind = kind;
		this.database = playbackController;
		this.adType = adType;
		this.gamePlacement = gamePlacement;
		this.mediationSource = mediationSource;
	}

	@Override
	public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> oneArgFunction) {
		switch (this.kind) {
			default:
				final SqlDriver driver = this.database.driver;
				final Integer identifier = -323598705;

				StringBuilder sb = new StringBuilder();
				sb.append("SELECT COUNT(*) AS record_count\n");
				sb.append("FROM ImpressionLevelData\n");
				// Each filter is a pair, and -1 in the second placeholder makes that line true for
				// every row, so three filters need the six parameters passed below. For example,
				// adType 2 with the other two pairs at -1 counts every type-2 row whatever its
				// placement or source.
				sb.append("    WHERE (adType = ? OR ? = -1)\n");
				sb.append("    AND (gamePlacement = ? OR ? = -1)\n");
				sb.append("    AND (mediationSource = ? OR ? = -1)");
				String str = sb.toString();
				StatementBinder callback = new StatementBinder(this, 20);
				return driver.executeQuery(identifier, str, oneArgFunction, 6, (Function1) callback);
			case 0:
				final SqlDriver driver2 = this.database.driver;
				final Integer identifier2 = 1945888493;
				StringBuilder sb2 = new StringBuilder();
				sb2.append("SELECT SUM(revenueSum) AS revenueSum,\n");
				sb2.append("       SUM(countOfImpressions) AS countOfImpressions,\n");
				sb2.append("       SUM(clicks) AS clicks\n");
				sb2.append("FROM AggregatedImpressionData\n");
				// Lifetime totals come only from rows with this fixed midnight timestamp and an
				// empty adUnitName. SUM over no matching rows yields NULL rather than zero, so the
				// mapper sees nulls when nothing matches.
				sb2.append("WHERE midNightTimeStamp = 253402300800000\n");
				sb2.append("      AND adUnitName = \"\"\n");
				sb2.append("      AND (adType = ? OR ? = -1)\n");
				sb2.append("      AND (gamePlacement = ? OR ? = -1)\n");
				sb2.append("      AND (mediationSource = ? OR ? = -1)");
				String str2 = sb2.toString();
				StatementBinder callback2 = new StatementBinder(this, 12);
				return driver2.executeQuery(identifier2, str2, oneArgFunction, 6, (Function1) callback2);
		}
	}
}
