/*
 * Reads a capped number of rows from one of three tables, with kind choosing the table: 0 for
 * AdUnitData, 1 for AggregatedImpressionData and any other value for ImpressionLevelData. The
 * constructor takes no limit and always sets defaultLimit to 100. Each branch passes one parameter
 * for its LIMIT placeholder through a StatementBinder wrapped around this query.
 */
package ads.metrics;

import app.ads.callbacks.StatementBinder;
import kotlin.jvm.functions.Function1;
import app.cash.sqldelight.ExecutableQuery;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;

public final class AllRowsQuery extends ExecutableQuery<Object> {
    public final int kind;
    public final AggregatedQueries database;
    public final long defaultLimit;

    @Override
    public final String toString() {
        // The labels follow the same kind mapping as execute, so any kind other than 0 or 1 gets
        // the ImpressionLevelData label and query.
        switch (this.kind) {
            case 0:
                return "AggregatedAdUnitData.sq:get";
            case 1:
                return "AggregatedImpressionData.sq:get";
            default:
                return "ImpressionLevelData.sq:get";
        }
    }

    public AllRowsQuery(AggregatedQueries playbackController, Function1 oneArgFunction, int kind) {
        super(oneArgFunction);
        this.kind = kind;
        this.database = playbackController;
        this.defaultLimit = 100L;
    }

    @Override
    public final <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> oneArgFunction) {
        switch (this.kind) {
            case 0: {
                SqlDriver database = this.database.driver;
                Integer identifier = -2039795322;
                StatementBinder binder = new StatementBinder(this, 4);
                // Without ORDER BY the database may return any subset of rows once the table holds
                // more than the limit. Only the ImpressionLevelData branch orders by timeStamp,
                // newest first.
                String text = "SELECT * FROM AdUnitData\nLIMIT ?";
                return database.executeQuery(identifier, text, oneArgFunction, 1, (Function1) binder);
            }
            case 1: {
                SqlDriver database2 = this.database.driver;
                Integer identifier2 = 69313284;
                StatementBinder binder2 = new StatementBinder(this, 13);
                String text2 = "SELECT * FROM AggregatedImpressionData\nLIMIT ?";
                return database2.executeQuery(identifier2, text2, oneArgFunction, 1, (Function1) binder2);
            }
            default: {
                SqlDriver database3 = this.database.driver;
                Integer identifier3 = 1777769775;
                StatementBinder binder3 = new StatementBinder(this, 19);
                String text3 = "SELECT * FROM ImpressionLevelData\nORDER BY timeStamp DESC\nLIMIT ?";
                return database3.executeQuery(identifier3, text3, oneArgFunction, 1, (Function1) binder3);
            }
        }
    }
}
