/*
 * Binds revenue, impressionCount and clickCount, then adType, gamePlacement and mediationSource,
 * to indices 0 through 5 of a prepared statement when invoked with it, returning Unit. Every kind
 * binds the same values in the same order.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlPreparedStatement as StatementBinding

internal class RevenueBinder(
  private val revenue: Double,
  private val impressionCount: Long,
  private val clickCount: Long,
  private val adType: Long,
  private val gamePlacement: Long,
  private val mediationSource: Long,
  private val kind: Int
) : (Any?) -> Any? {
  override fun invoke(o: Any?): Any? {
    // An argument that is not a prepared statement fails this cast.
    val statement: StatementBinding = o as StatementBinding
    return when (kind) {
        0 -> {
          statement.bindDouble(0, this.revenue)
          statement.bindLong(1, this.impressionCount)
          statement.bindLong(2, this.clickCount)
          statement.bindLong(3, this.adType)
          statement.bindLong(4, this.gamePlacement)
          statement.bindLong(5, this.mediationSource)
          Unit
        }
        else -> {
          // Kinds other than 0 bind exactly as kind 0 does.
          statement.bindDouble(0, this.revenue)
          statement.bindLong(1, this.impressionCount)
          statement.bindLong(2, this.clickCount)
          statement.bindLong(3, this.adType)
          statement.bindLong(4, this.gamePlacement)
          statement.bindLong(5, this.mediationSource)
          Unit
        }
      }
  }
}
