/*
 * Looks up aggregated impression rows that match one midnight timestamp, ad type, placement,
 * mediation source and ad unit name. execute runs the select through the driver held by
 * databaseHolder. The mapper given to ExecutableQuery at construction is the row mapping its list
 * and single-row helpers apply.
 */
package ads.metrics

import app.ads.callbacks.StatementBinder
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class AggregatedImpressionQuery(
  val databaseHolder: AggregatedQueries,
  val midNightTimestamp: Long,
  val adType: Long,
  val gamePlacement: Long,
  val mediationSource: Long,
  val adUnitName: String,
  cursorMapper: AggregatedImpressionCursorMapper
) : ExecutableQuery<Any>(cursorMapper as (SqlCursor) -> Any) {
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
    val database: SqlDriver = this.databaseHolder.driver
    val queryId: Int = 82896078
    // Passed as the binder, so it must fill all five placeholders declared by the count below.
    val binder = StatementBinder(this, 10)
    return database.executeQuery(queryId,
        "SELECT * FROM AggregatedImpressionData\nWHERE midNightTimeStamp = ? AND adType = ? AND gamePlacement = ? AND mediationSource = ? AND adUnitName = ?",
        mapper, 5, binder as SqlPreparedStatement.() -> Unit)
  }

  public override fun toString(): String = "AggregatedImpressionData.sq:getData"
}
