package tracking

import ad.model.AdUnitData

/**
 * Ad units kept by name outside the MAX controller. The MAX wrapper (AdBridge) makes two of them,
 * kind 0 and 1, on first use and looks a name up in them after its controller.
 */
class AdUnitRegistry(val kind: Int) {
    val units = LinkedHashMap<String, AdUnitData?>()
}
