/*
 * Casts eight untyped arguments to their column types and builds an AggregatedImpressionData from
 * them, passing each value by name. It fits the mapper slot of AggregatedImpressionCursorMapper:
 * that class reads and orders the row, and this one types it and builds the object. The kind value
 * never changes the result, because every branch does the same casts and the same construction. A
 * value of the wrong type or a null fails before any object is built.
 */
package ads.metrics


/**
 * Turns eight untyped values into an AggregatedImpressionData. The argument order is the column
 * order AggregatedImpressionCursorMapper reads, with the midnight timestamp first and clicks last.
 */
internal class ImpressionBuilder(
  private val kind: Int
) : (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {
  override fun invoke(
    midNightArg: Any?,
    adTypeArg: Any?,
    gamePlacementArg: Any?,
    mediationSourceArg: Any?,
    adUnitNameArg: Any?,
    revenueArg: Any?,
    countOfImpressionsArg: Any?,
    clicksArg: Any?
  ): Any? = when (kind) {
      0 -> {
        // Each cast throws if its argument is null or of another type, because every target here
        // is non-nullable.
        val midNightTimestamp = midNightArg as Long
        val adType = adTypeArg as Long
        val gamePlacement = gamePlacementArg as Long
        val mediationSource = mediationSourceArg as Long
        val adUnitName = adUnitNameArg as String
        // Revenue must arrive as a Double; a boxed Long or Float here fails the cast and is not
        // converted.
        val revenue = revenueArg as Double
        val countOfImpressions = countOfImpressionsArg as Long
        val clicks = clicksArg as Long
        // Named arguments tie each value to its field whatever the constructor's parameter order
        // is, so reordering the constructor does not misassign values.
        AggregatedImpressionData(
          revenue =
            revenue,
          midNightTimestamp = midNightTimestamp,
          adType = adType,
          gamePlacement =
            gamePlacement,
          mediationSource =
            mediationSource,
          countOfImpressions =
            countOfImpressions,
          clicks =
            clicks,
          adUnitName =
            adUnitName
        )
      }
      1 -> {
        val midNightTimestamp = midNightArg as Long
        val adType = adTypeArg as Long
        val gamePlacement = gamePlacementArg as Long
        val mediationSource = mediationSourceArg as Long
        val adUnitName = adUnitNameArg as String
        val revenue = revenueArg as Double
        val countOfImpressions = countOfImpressionsArg as Long
        val clicks = clicksArg as Long
        AggregatedImpressionData(
          revenue =
            revenue,
          midNightTimestamp = midNightTimestamp,
          adType = adType,
          gamePlacement =
            gamePlacement,
          mediationSource =
            mediationSource,
          countOfImpressions =
            countOfImpressions,
          clicks =
            clicks,
          adUnitName =
            adUnitName
        )
      }
      else -> {
        // Any kind other than 0 or 1 lands here and builds the same object.
        val midNightTimestamp = midNightArg as Long
        val adType = adTypeArg as Long
        val gamePlacement = gamePlacementArg as Long
        val mediationSource = mediationSourceArg as Long
        val adUnitName = adUnitNameArg as String
        val revenue = revenueArg as Double
        val countOfImpressions = countOfImpressionsArg as Long
        val clicks = clicksArg as Long
        AggregatedImpressionData(
          revenue =
            revenue,
          midNightTimestamp = midNightTimestamp,
          adType = adType,
          gamePlacement =
            gamePlacement,
          mediationSource =
            mediationSource,
          countOfImpressions =
            countOfImpressions,
          clicks =
            clicks,
          adUnitName =
            adUnitName
        )
      }
    }
}
