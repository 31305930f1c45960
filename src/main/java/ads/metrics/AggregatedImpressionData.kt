/*
 * Holds one AggregatedImpressionData row: five key columns plus the summed revenue, impression and
 * click counters.
 */
package ads.metrics

public data class AggregatedImpressionData(
  public val midNightTimeStamp: Long,
  public val adType: Long,
  public val gamePlacement: Long,
  public val mediationSource: Long,
  public val adUnitName: String,
  public val revenueSum: Double,
  public val countOfImpressions: Long,
  public val clicks: Long,
) {
  /**
   * Takes revenue first and moves it into revenueSum, so (2.5, t, ...) yields revenueSum 2.5 and
   * midNightTimeStamp t.
   */
  public constructor(
    revenue: Double,
    midNightTimestamp: Long,
    adType: Long,
    gamePlacement: Long,
    mediationSource: Long,
    countOfImpressions: Long,
    clicks: Long,
    adUnitName: String,
  ) : this(midNightTimestamp, adType, gamePlacement, mediationSource, adUnitName, revenue, countOfImpressions, clicks)
}
