/*
 * Depending on the variant, either binds one timestamp as the sole statement parameter or tests a
 * Long against it.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlPreparedStatement as StatementBinding

class MidnightBinder(
  private val timestamp: Long,
  private val discriminator: Int,
) : (Any?) -> Any? {
  override operator fun invoke(input: Any?): Any? {
    return when (discriminator) {
      0, 1, 2 -> {
        input as StatementBinding

        // Variants 0 to 2 bind at index 0. In the predicate form, with timestamp 100, an input of
        // 99 gives true and 100 gives false.
        input.bindLong(0, timestamp)
        Unit
      }
      // Predicate: whether the given value lies before the timestamp.
      else -> (input as Long) < timestamp
    }
  }
}
