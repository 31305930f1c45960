/*
 * Immutable result holding the final ceiling and floor, their type labels, effective multipliers,
 * and two intermediate values for each.
 */
package ads.mediation

data class CalculationResult(
    val finalCeil: Double,
    val finalFloor: Double,
    val ceilType: String,
    val floorType: String,
    val effectiveCeilMultiplier: Double,
    val effectiveFloorMultiplier: Double,
    val ceilCalc1: Double,
    val ceilCalc2: Double,
    val floorCalc1: Double,
    val floorCalc2: Double
)
