package tcf.model

/**
 * Publisher restrictions: each restriction key ("purposeId-typeValue") maps to the IdSet of vendors
 * it applies to.
 */
class VendorVector(var vendorList: VendorList? = null) {
    val map: LinkedHashMap<String, Any> = LinkedHashMap()

    fun add(vendorId: Int, entry: RestrictionEntry) {
        (map.getOrPut(entry.key()) { IdSet() } as IdSet).items.add(vendorId)
    }

    /**
     * The restrictions that name vendorId, or all of them when vendorId is null.
     */
    fun getRestrictions(vendorId: Int?): List<RestrictionEntry> {
        val result = ArrayList<RestrictionEntry>()
        map.forEach { (key, ids) ->
            if (vendorId == null || (ids as IdSet).items.contains(vendorId)) {
                val parts = key.split("-")
                val type = RestrictionType.values().first { it.value == parts[1].toInt() }
                result.add(RestrictionEntry(parts[0].toIntOrNull(), type))
            }
        }
        return result
    }
}
