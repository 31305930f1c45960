/*
 * Reads six columns of a row by position, three Longs, a Double, a Long and a Double, and passes
 * them to a six-argument mapper.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlCursor as CursorReader

class ImpressionCursorMapper(
  private val mapper: (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
  // Every variant reads the same columns.
  private val discriminator: Int,
) : (Any?) -> Any? {
  override operator fun invoke(cursor: Any?): Any? {
    cursor as CursorReader

    // !! throws if a column is NULL, and the reads match ImpressionBinder's column order.
    return mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getDouble(3)!!,
      cursor.getLong(4)!!,
      cursor.getDouble(5)!!,
    )
  }
}
