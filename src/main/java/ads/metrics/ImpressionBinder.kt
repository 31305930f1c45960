/*
 * Sets the six ImpressionLevelData values on a statement for insertImpressionLevel.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlPreparedStatement as StatementBinding

class ImpressionBinder(
  private val adType: Long,
  private val gamePlacement: Long,
  private val mediationSource: Long,
  private val revenue: Double,
  private val timeStamp: Long,
  private val multiplier: Double,
) : (Any?) -> Any? {
  override operator fun invoke(binding: Any?) {
    binding as StatementBinding

    // The index order follows the column list in insertImpressionLevel's INSERT, from adType at 0
    // to multiplier at 5.
    binding.bindLong(0, adType)
    binding.bindLong(1, gamePlacement)
    binding.bindLong(2, mediationSource)
    binding.bindDouble(3, revenue)
    binding.bindLong(4, timeStamp)
    binding.bindDouble(5, multiplier)
  }
}
