/*
 * Builds the SQL for the selected kind and hands it, together with the cursor mapper given to
 * execute, to the driver of the shared AggregatedQueries object. A StatementBinder wrapped around
 * this query supplies the parameters, whose count depends on the branch.
 */
package ads.metrics;

import app.ads.callbacks.StatementBinder;
import kotlin.jvm.functions.Function1;
import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;

/**
 * One class serves four ImpressionLevelData queries, chosen by kind: 0 is an exact lookup, 1 a
 * count since a timestamp, 2 the average revenue of the newest rows, and any other value returns
 * the newest rows. toString and execute must keep the same kind mapping.
 */
public final class ImpressionLevelQuery extends ExecutableQuery<Object> {
    public final int kind;
    public final AggregatedQueries database;
    public final long gamePlacement;
    public final long mediationSource;
    public final long timeStamp;
    public final long adType;

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "ImpressionLevelData.sq:getImpression";
            case 1:
                return "ImpressionLevelData.sq:getImpsCountSinceTimeStamp";
            case 2:
                return "ImpressionLevelData.sq:getNImpressionRevenueAverage";
            default:
                return "ImpressionLevelData.sq:getNImpressionsOfType";
        }
    }

    public ImpressionLevelQuery(AggregatedQueries aggregatedQueries, long type, long placement, long mediation, long timestamp,
                                Function1 rowMapper, int kind) {
        super(rowMapper);
        this.kind = kind;
        this.database = aggregatedQueries;
        this.adType = type;
        this.gamePlacement = placement;
        this.mediationSource = mediation;
        this.timeStamp = timestamp;
    }

    @Override
    public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> rowMapper) {
        // Although default is listed first, Java still matches cases 1, 2 and 0 explicitly, so
        // only kinds outside 0 to 2 reach the newest-rows query.
        switch (this.kind) {
            default:
                final SqlDriver driver = this.database.driver;
                final Integer identifier = 221974172;
                // The seven parameters are six for the three filter pairs, where -1 in a pair's
                // second slot disables that filter, plus one for LIMIT. Rows come back newest
                // first.
                final String read = "SELECT * FROM ImpressionLevelData\n    WHERE (adType = ? OR ? = -1)\n    AND (gamePlacement = ? OR ? = -1)\n    AND (mediationSource = ? OR ? = -1)\nORDER BY timeStamp DESC\nLIMIT ?";
                final StatementBinder callback = new StatementBinder(this, 17);
                return driver.executeQuery(identifier, read, rowMapper, 7, (Function1) callback);
            case 1:
                final SqlDriver driver1 = this.database.driver;
                final Integer identifier1 = 1440260597;
                // timeStamp >= ? is inclusive: rows at 100 and 200 with a bound of 200 give a
                // count of 1.
                final String read1 = "SELECT COUNT(*) FROM ImpressionLevelData\nWHERE (adType = ? OR ? = -1)\n      AND (gamePlacement = ? OR ? = -1)\n      AND (mediationSource = ? OR ? = -1)\n      AND timeStamp >= ?";
                final StatementBinder callback1 = new StatementBinder(this, 15);
                return driver1.executeQuery(identifier1, read1, rowMapper, 7, (Function1) callback1);
            case 2:
                final SqlDriver driver3 = this.database.driver;
                final Integer identifier3 = -1412819735;
                // LIMIT applies inside the subquery before averaging, so only the newest rows
                // count. Revenues 1.0, 2.0, 3.0 from newest to oldest with a limit of 2 give 1.5;
                // with no matching rows AVG yields NULL.
                final String read3 = "SELECT AVG(revenue) AS average_revenue\nFROM (\n    SELECT revenue\n    FROM ImpressionLevelData\n    WHERE (adType = ? OR ? = -1)\n      AND (gamePlacement = ? OR ? = -1)\n      AND (mediationSource = ? OR ? = -1)\n    ORDER BY timeStamp DESC\n    LIMIT ?\n)";
                final StatementBinder callback3 = new StatementBinder(this, 16);
                return driver3.executeQuery(identifier3, read3, rowMapper, 7, (Function1) callback3);
            case 0:
                final SqlDriver driver4 = this.database.driver;
                final Integer identifier4 = 68525208;
                // This is an exact match on all four columns with no -1 wildcards, hence four
                // parameters, and LIMIT 1 returns at most one row even when duplicates exist.
                final String read4 = "SELECT * FROM ImpressionLevelData\nWHERE adType = ? AND gamePlacement = ? AND mediationSource = ? AND timeStamp = ? LIMIT 1";
                final StatementBinder callback4 = new StatementBinder(this, 14);
                return driver4.executeQuery(identifier4, read4, rowMapper, 4, (Function1) callback4);
        }
    }
}
