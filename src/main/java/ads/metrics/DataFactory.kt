/*
 * Builds a row object from five untyped values, cast to the types CursorMapper read for the same
 * variant number.
 */
package ads.metrics


class DataFactory(
  private val discriminator: Int,
) : (Any?, Any?, Any?, Any?, Any?) -> Any? {
  override operator fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
    p4: Any?,
    p5: Any?,
  ): Any? {
    return when (discriminator) {
      // A value of the wrong type throws ClassCastException here, so both classes must be given
      // the same variant.
      0, 1 -> AdUnitData(p1 as String, p2 as Long, p3 as Long, p4 as Long, p5 as Long)
      else -> AggregatedGameData(p1 as Long, p2 as String, p3 as Long, p4 as Long, p5 as Long)
    }
  }
}
