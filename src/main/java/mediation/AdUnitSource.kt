package mediation

import ad.model.AdUnitData

/** Where ad units are found by name and loaded (the MAX wrapper answers for its controller and registries). */
interface AdUnitSource {
    fun loadAdUnit(name: String, data: String?): Boolean?

    fun findAdUnit(name: String): AdUnitData?
}
