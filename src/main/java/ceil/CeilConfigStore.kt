package ceil

import java.util.concurrent.ConcurrentHashMap

/**
 * The banner ceil settings by ad unit name: for a unit, the ad unit ids bought at each ceil price
 * and the unit's own (default) id. A unit with no entry is loaded under its own id.
 */
object CeilConfigStore {

    @JvmField
    val configs: MutableMap<String, CeilConfig> = ConcurrentHashMap()

    /** [adUnitIdsByPrice]: ceil price to ad unit id; [defaultAdUnitId]: the id used without a ceil. */
    class CeilConfig(val defaultAdUnitId: String, val adUnitIdsByPrice: Map<Double, String>)
}
