package app.ads2

import kotlinx.serialization.Serializable

/**
 * One ad unit entry of the registry: the ad unit ids keyed by their floor price, and the ad unit id
 * used without a floor.
 */
@Serializable
class AdUnitDayDataCompanion(
    val floors: MutableMap<Double, String>,
    val adUnitId: String
)
