package ads.metrics

/**
 * Wraps nullable lifetime totals of revenue, impressions and clicks; toString labels them
 * GetLifetime.
 */
public data class LifetimeStats(
  public val revenueSum: Double?,
  public val countOfImpressions: Long?,
  public val clicks: Long?
) {
  public override fun toString(): String = "GetLifetime(revenueSum=${this.revenueSum}, countOfImpressions=${this.countOfImpressions}, clicks=${this.clicks})"
}
