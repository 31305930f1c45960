package ads.metrics

/**
 * Wraps one nullable average revenue; toString reports it as GetNImpressionRevenueAverage.
 */
public data class AverageRevenue(
  public val averageRevenue: Double?
) {
  public override fun toString(): String = "GetNImpressionRevenueAverage(average_revenue=${this.averageRevenue})"
}
