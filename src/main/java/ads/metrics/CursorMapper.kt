/*
 * Turns the current cursor row into an object by reading five columns by position and handing them
 * to a five-argument factory such as DataFactory.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlCursor as CursorReader

class CursorMapper(
  private val factory: (Any?, Any?, Any?, Any?, Any?) -> Any?,
  private val discriminator: Int,
) : (Any?) -> Any? {
  override operator fun invoke(cursor: Any?): Any? {
    cursor as CursorReader

    return when (discriminator) {
      // Variants 0 and 1 read String then four Longs, matching DataFactory's AdUnitData layout; !!
      // throws if a column is NULL.
      0, 1 -> factory(cursor.getString(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!, cursor.getLong(4)!!)
      else -> factory(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!, cursor.getLong(4)!!)
    }
  }
}
