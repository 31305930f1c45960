package ads.metrics

import app.cash.sqldelight.db.SqlCursor as CursorReader

/**
 * Maps the first column of a cursor row: as a Long for variant 0, as a Double otherwise.
 */
public class ValueMapper(private val discriminator: Int, private val mapper: (Any?) -> Any?) : (Any?) -> Any? {
  override fun invoke(cursor: Any?): Any? {
    cursor as CursorReader
    when (discriminator) {
      // There is no null check here, so a null column reaches the mapper as null.
      0 -> return mapper(cursor.getLong(0))
      else -> return mapper(cursor.getDouble(0))
    }
  }
}
