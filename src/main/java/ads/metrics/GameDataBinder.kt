/*
 * Sets the five AggregatedGameData values on a prepared statement in one of four placeholder
 * orders. Each constructor takes the same five values in a different parameter order and fixes the
 * variant, and invoke binds them in that same order. Since the constructors differ only in where
 * the String sits, the position of puzzleType in the call picks the variant.
 */
package ads.metrics

import app.cash.sqldelight.db.SqlPreparedStatement as StatementBinding

class GameDataBinder : (Any?) -> Any? {
  val midNightTimeStamp: Long
  val puzzleCount: Long
  val puzzleClearTime: Long
  val walletBalance: Long
  val puzzleType: String
  /**
   * Set only by the constructors; invoke uses it to choose the binding order.
   */
  private val discriminator: Int

  constructor(
    midNightTimeStamp: Long,
    puzzleCount: Long,
    puzzleClearTime: Long,
    walletBalance: Long,
    puzzleType: String,
  ) {
    this.midNightTimeStamp = midNightTimeStamp
    this.puzzleCount = puzzleCount
    this.puzzleClearTime = puzzleClearTime
    this.walletBalance = walletBalance
    this.puzzleType = puzzleType
    discriminator = 3
  }

  /**
   * Matches insertGameData's column list, which is why AggregatedQueries builds its binder through
   * this constructor.
   */
  constructor(
    midNightTimeStamp: Long,
    puzzleType: String,
    puzzleCount: Long,
    puzzleClearTime: Long,
    walletBalance: Long,
  ) {
    this.midNightTimeStamp = midNightTimeStamp
    this.puzzleType = puzzleType
    this.puzzleCount = puzzleCount
    this.puzzleClearTime = puzzleClearTime
    this.walletBalance = walletBalance
    discriminator = 2
  }

  constructor(
    puzzleType: String,
    midNightTimeStamp: Long,
    puzzleCount: Long,
    puzzleClearTime: Long,
    walletBalance: Long,
  ) {
    this.puzzleType = puzzleType
    this.midNightTimeStamp = midNightTimeStamp
    this.puzzleCount = puzzleCount
    this.puzzleClearTime = puzzleClearTime
    this.walletBalance = walletBalance
    discriminator = 0
  }

  constructor(
    midNightTimeStamp: Long,
    puzzleCount: Long,
    puzzleClearTime: Long,
    puzzleType: String,
    walletBalance: Long,
  ) {
    this.midNightTimeStamp = midNightTimeStamp
    this.puzzleCount = puzzleCount
    this.puzzleClearTime = puzzleClearTime
    this.puzzleType = puzzleType
    this.walletBalance = walletBalance
    discriminator = 1
  }

  /**
   * Indices start at 0, and the cast throws ClassCastException if the argument is not a prepared
   * statement.
   */
  override operator fun invoke(binding: Any?) {
    binding as StatementBinding

    when (discriminator) {
      0 -> {
        binding.bindString(0, puzzleType)
        binding.bindLong(1, midNightTimeStamp)
        binding.bindLong(2, puzzleCount)
        binding.bindLong(3, puzzleClearTime)
        binding.bindLong(4, walletBalance)
      }
      1 -> {
        binding.bindLong(0, midNightTimeStamp)
        binding.bindLong(1, puzzleCount)
        binding.bindLong(2, puzzleClearTime)
        binding.bindString(3, puzzleType)
        binding.bindLong(4, walletBalance)
      }
      // Example: insertGameData(5, 4, 90, 10, "x") builds this variant and binds 5, "x", 4, 90 and
      // 10 at indices 0 to 4.
      2 -> {
        binding.bindLong(0, midNightTimeStamp)
        binding.bindString(1, puzzleType)
        binding.bindLong(2, puzzleCount)
        binding.bindLong(3, puzzleClearTime)
        binding.bindLong(4, walletBalance)
      }
      else -> {
        binding.bindLong(0, midNightTimeStamp)
        binding.bindLong(1, puzzleCount)
        binding.bindLong(2, puzzleClearTime)
        binding.bindLong(3, walletBalance)
        binding.bindString(4, puzzleType)
      }
    }
  }
}
