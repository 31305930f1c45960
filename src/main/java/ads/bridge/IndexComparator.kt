package ads.bridge

import app.util.DoubleHashCombiner
import tech.jalvalor.core_sdk.core.AdFormat2

internal class IndexComparator(
    private val order: List<String>,
    private val mode: Int

) : Comparator<AdFormat2> {
    /**
     * Ranks by position in order. An a missing from order gets index -1 and sorts before every
     * listed one.
     */
    override fun compare(o1: AdFormat2,o2: AdFormat2) = when (mode) {
        0 -> DoubleHashCombiner.compareValues(
            order.indexOf(o1.a), order.indexOf(o2.a)
        )

        1 -> DoubleHashCombiner.compareValues(
            order.indexOf(o1.a), order.indexOf(o2.a)
        )

        else -> DoubleHashCombiner.compareValues(
            order.indexOf(o1.a),order.indexOf(o2.a)
        )
    }
}
