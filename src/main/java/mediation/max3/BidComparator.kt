/*
 * Sorts placement names highest first by their revenue millis, scaled by one of the three
 * constructor multipliers.
 */
package mediation.max3

import java.util.Comparator

/**
 * Compares two placement names (o1, o2) by their revenue, highest first, multiplied by factors
 * based on the placement's ad type.
 */
class BidComparator(
    private val controller: MaxController,
    private val backfillMultiplier: Double,
    private val level4Multiplier: Double,
    private val level3Multiplier: Double
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        // Throws if the argument is not a String.
        val p1 = controller.getAdUnit(o1 as String)
        val rev1 = when {
            p1 == null -> 0.0
            // The name test runs first, so an RV_BACKFILL unit of ad type 4 uses
            // backfillMultiplier. For example, revenue 100 with a level-4 multiplier of 1.2 scores
            // 120.
            p1.name == "RV_BACKFILL" -> p1.getRevenueMillis() * backfillMultiplier
            p1.mediationAdType == 4 -> p1.getRevenueMillis() * level4Multiplier
            p1.mediationAdType == 3 -> p1.getRevenueMillis() * level3Multiplier
            else -> p1.getRevenueMillis()
        }

        val p2 = controller.getAdUnit(o2 as String)
        val rev2 = when {
            p2 == null -> 0.0
            p2.name == "RV_BACKFILL" -> p2.getRevenueMillis() * backfillMultiplier
            p2.mediationAdType == 4 -> p2.getRevenueMillis() * level4Multiplier
            p2.mediationAdType == 3 -> p2.getRevenueMillis() * level3Multiplier
            else -> p2.getRevenueMillis()
        }

        // Reversed operands give descending order.
        return rev2.compareTo(rev1)
    }
}
