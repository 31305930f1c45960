/*
 * Reads rows from AdUnitData or AggregatedGameData, depending on which constructor built it. The
 * constructors are told apart by the order of the timestamp and the String key, and each stores a
 * CursorMapper as the per-row mapper. execute picks the SQL for the variant and lets
 * StatementBinder set its two placeholders.
 */
package ads.metrics

import app.ads.callbacks.StatementBinder
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement

class GetDataQuery : ExecutableQuery<Any> {
  val queries: AggregatedQueries
  val midNightTimeStamp: Long
  // adUnitName or puzzleType, depending on the query
  val key: String
  /**
   * 0 selects AdUnitData and anything else selects AggregatedGameData, in execute and in toString.
   */
  private val discriminator: Int

  constructor(
    queries: AggregatedQueries,
    midNightTimeStamp: Long,
    puzzleType: String,
    mapper: CursorMapper,
  ) : super(mapper as (SqlCursor) -> Any) {
    this.queries = queries
    this.midNightTimeStamp = midNightTimeStamp
    this.key = puzzleType
    discriminator = 1
  }

  constructor(
    queries: AggregatedQueries,
    adUnitName: String,
    midNightTimeStamp: Long,
    mapper: CursorMapper,
  ) : super(mapper as (SqlCursor) -> Any) {
    this.queries = queries
    this.key = adUnitName
    this.midNightTimeStamp = midNightTimeStamp
    discriminator = 0
  }

  /**
   * This mapper comes from the library's result helpers and walks the cursor; it is not the
   * CursorMapper passed to super.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
    when (discriminator) {
      0 -> {
        val backing = queries.driver
        val identifier = 317416016
        // SELECT * yields columns in table order and CursorMapper reads by position, so its
        // variant must fit this table.
        val sql = """
      SELECT *
      FROM AdUnitData
      WHERE adUnitName = ?
      AND midNightTimeStamp = ?
      """.trimIndent()
        val binder = StatementBinder(this, 3)
        return backing.executeQuery(identifier, sql, mapper, 2, binder as SqlPreparedStatement.() -> Unit)
      }
      else -> {
        val backing = queries.driver
        val identifier = 323986181
        val sql = """
      SELECT * FROM AggregatedGameData
      WHERE midNightTimeStamp = ? AND puzzleType = ?
      """.trimIndent()
        val binder = StatementBinder(this, 5)
        return backing.executeQuery(identifier, sql, mapper, 2, binder as SqlPreparedStatement.() -> Unit)
      }
    }
  }

  /**
   * Each label gives the .sq file and query name for its variant.
   */
  override fun toString(): String {
    when (discriminator) {
      0 -> return "AggregatedAdUnitData.sq:getData"
      else -> return "AggregatedGameData.sq:getData"
    }
  }
}
