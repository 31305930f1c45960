/*
 * Binds one aggregated impression row's eight values to a prepared statement when invoked with
 * that statement, so an instance can serve as a statement-binding lambda. The five Long fields go
 * to indices 1 to 6, from midNightTimestamp through clickCount, and the call returns Unit.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlPreparedStatement as StatementBinding

internal class AggregatedImpressionBinder(
  private val revenue: Double,
  private val midNightTimestamp: Long,
  private val adType: Long,
  private val gamePlacement: Long,
  private val mediationSource: Long,
  private val impressionCount: Long,
  private val clickCount: Long,
  private val adUnitName: String,
  private val kind: Int
) : (Any?) -> Any? {
  override fun invoke(o: Any?): Any? {
    // Any argument other than a prepared statement fails this cast with ClassCastException.
    val statement: StatementBinding = o as StatementBinding
    return when (kind) {
        0 -> {
          // Revenue is bound first and adUnitName last, unlike the column order AggregatedImpressionCursorMapper
          // reads. The two orders are not interchangeable.
          statement.bindDouble(0, this.revenue)
          statement.bindLong(1, this.midNightTimestamp)
          statement.bindLong(2, this.adType)
          statement.bindLong(3, this.gamePlacement)
          statement.bindLong(4, this.mediationSource)
          statement.bindLong(5, this.impressionCount)
          statement.bindLong(6, this.clickCount)
          statement.bindString(7, this.adUnitName)
          Unit
        }
        else -> {
          // Any kind other than 0 lands here and binds exactly as kind 0 does, so the kind value
          // never changes what reaches the statement.
          statement.bindDouble(0, this.revenue)
          statement.bindLong(1, this.midNightTimestamp)
          statement.bindLong(2, this.adType)
          statement.bindLong(3, this.gamePlacement)
          statement.bindLong(4, this.mediationSource)
          statement.bindLong(5, this.impressionCount)
          statement.bindLong(6, this.clickCount)
          statement.bindString(7, this.adUnitName)
          Unit
        }
      }
  }
}
