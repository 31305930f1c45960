/*
 * Reads one result row into eight typed values and hands them, in read order, to the supplied
 * eight-argument mapper, returning whatever that mapper builds. The column indices are fixed: 0
 * timestamp, 1 ad type, 2 placement, 3 mediation source, 4 ad unit name, 5 revenue, 6 impression
 * count, 7 clicks. ImpressionBuilder takes its arguments in this same order.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlCursor as CursorReader

class AggregatedImpressionCursorMapper(
  private val mapper: (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val kind: Int
) : (Any?) -> Any? {
  override fun invoke(o: Any?): Any? {
    // Any argument other than a cursor fails this cast with ClassCastException.
    val cursor: CursorReader = o as CursorReader
    return when (kind) {
        0 -> {
          // SqlCursor getters return null for a NULL column, and each !! then throws
          // NullPointerException, so all eight columns must hold values.
          val midNightTimestamp: Long = cursor.getLong(0)!!
          val adType: Long = cursor.getLong(1)!!
          val gamePlacement: Long = cursor.getLong(2)!!
          val mediationSource: Long = cursor.getLong(3)!!
          val adUnitName: String = cursor.getString(4)!!
          val revenue: Double = cursor.getDouble(5)!!
          val countOfImpressions: Long = cursor.getLong(6)!!
          val clicks: Long = cursor.getLong(7)!!
          this.mapper.invoke(midNightTimestamp, adType, gamePlacement, mediationSource, adUnitName,
              revenue, countOfImpressions, clicks)
        }
        1 -> {
          val midNightTimestamp: Long = cursor.getLong(0)!!
          val adType: Long = cursor.getLong(1)!!
          val gamePlacement: Long = cursor.getLong(2)!!
          val mediationSource: Long = cursor.getLong(3)!!
          val adUnitName: String = cursor.getString(4)!!
          val revenue: Double = cursor.getDouble(5)!!
          val countOfImpressions: Long = cursor.getLong(6)!!
          val clicks: Long = cursor.getLong(7)!!
          this.mapper.invoke(midNightTimestamp, adType, gamePlacement, mediationSource, adUnitName,
              revenue, countOfImpressions, clicks)
        }
        else -> {
          // Kind 0, kind 1 and every other kind read and pass the same columns identically.
          val midNightTimestamp: Long = cursor.getLong(0)!!
          val adType: Long = cursor.getLong(1)!!
          val gamePlacement: Long = cursor.getLong(2)!!
          val mediationSource: Long = cursor.getLong(3)!!
          val adUnitName: String = cursor.getString(4)!!
          val revenue: Double = cursor.getDouble(5)!!
          val countOfImpressions: Long = cursor.getLong(6)!!
          val clicks: Long = cursor.getLong(7)!!
          this.mapper.invoke(midNightTimestamp, adType, gamePlacement, mediationSource, adUnitName,
              revenue, countOfImpressions, clicks)
        }
      }
  }
}
