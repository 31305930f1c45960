package ads.bridge

import tech.jalvalor.core_sdk.core.CrackleAdFormat

internal class IndexComparator(
    private val order: List<String>,
    private val mode: Int

) : Comparator<CrackleAdFormat> {
    /**
     * Ranks by position in order. A label missing from order gets index -1 and sorts before every
     * listed one.
     */
    override fun compare(o1: CrackleAdFormat,o2: CrackleAdFormat) = when (mode) {
        0 -> compareValues(
            order.indexOf(o1.label), order.indexOf(o2.label)
        )

        1 -> compareValues(
            order.indexOf(o1.label), order.indexOf(o2.label)
        )

        else -> compareValues(
            order.indexOf(o1.label),order.indexOf(o2.label)
        )
    }
}
