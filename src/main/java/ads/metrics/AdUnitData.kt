/*
 * Holds one ad unit's row of counts, built by DataFactory variants 0 and 1.
 */
package ads.metrics

public data class AdUnitData(
  public val adUnitName: String,
  public val midNightTimeStamp: Long,
  public val requestCount: Long,
  public val loadCount: Long,
  public val loadFailCount: Long,
)
