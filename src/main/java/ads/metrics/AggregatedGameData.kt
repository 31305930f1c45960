/*
 * Mirrors one AggregatedGameData row and is built by DataFactory for variants other than 0 and 1.
 */
package ads.metrics

public data class AggregatedGameData(
  public val midNightTimeStamp: Long,
  public val puzzleType: String,
  public val puzzleCount: Long,
  public val puzzleClearTime: Long,
  public val walletBalance: Long,
)
