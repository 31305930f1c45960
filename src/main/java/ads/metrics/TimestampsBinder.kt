/*
 * Binds dauDay, fromTimestamp and toTimestamp to indices 0, 1 and 2 of a prepared statement, in
 * that order, and returns Unit.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlPreparedStatement as StatementBinding

internal class TimestampsBinder(
  private val dauDay: Long,
  private val fromTimestamp: Long,
  private val toTimestamp: Long
) : (Any?) -> Any? {
  override fun invoke(o: Any?): Any {
    val statement: StatementBinding = o as StatementBinding
    statement.bindLong(0, this.dauDay)
    statement.bindLong(1, this.fromTimestamp)
    statement.bindLong(2, this.toTimestamp)
    return Unit
  }
}
