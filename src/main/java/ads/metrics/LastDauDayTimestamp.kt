package ads.metrics

/**
 * Wraps a nullable maximum timestamp; toString labels it GetLastDauDayTimeStamp.
 */
public data class LastDauDayTimestamp(
  public val maxTimestamp: Long?
) {
  public override fun toString(): String = "GetLastDauDayTimeStamp(MAX=${this.maxTimestamp})"
}
