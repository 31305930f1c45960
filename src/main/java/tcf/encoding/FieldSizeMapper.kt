package tcf.encoding

import tcf.model.IdSet
import tcf.model.RestrictionEntry
import tcf.model.RestrictionType
import tcf.model.VendorVector

object FieldSizeMapper {
    // creates a map of segments to their encoding. For each segment the restriction
    // type with the lowest value found across all vendors is chosen, and its value is
    // repeated maxVendor times. MaxVendor is the highest vendor id in the vector.
    // An empty string represents an empty segment.
    fun buildFieldMap(value: VendorVector): LinkedHashMap<Int, kotlin.String> {
        val segmentEncodingMap = LinkedHashMap<Int, kotlin.String>()
        // Highest vendor id across all entries, or 0 for an empty map, which leaves every segment
        // empty. Map values must be IdSet.
        val maxVendor = value.map.entries.fold(0) { acc, kv ->
            (kv.value as IdSet).items.maxOrNull()?.coerceAtLeast(acc) ?: acc
        }
        // Without a vendor list or its purposes, 11 segments are assumed.
        val maxSegments = (value.vendorList?.purposes?.size ?: 11)
        for (segment in 1..maxSegments) {
            val inVendor = (1..maxVendor).map { vendorId ->
                var maxRestriction: RestrictionType? = null
                (value.getRestrictions(vendorId) as ArrayList<RestrictionEntry>).forEach {
                    // Per vendor, keep this segment's restriction with the lowest ordinal.
                    if (it.purposeId == segment && (maxRestriction == null || it.restrictionType().ordinal < maxRestriction!!.ordinal)) {
                        maxRestriction = it.restrictionType()
                    }
                }
                maxRestriction
            }.filterNotNull() // all the restrictions that apply across all vendors for this segment
            if (inVendor.isEmpty()) {
                segmentEncodingMap[segment] = "" // empty segment encoding means nothing is in the segment
            } else {
                // -acc < -rest means rest < acc, so the lowest value wins and ties keep the
                // earlier vendor.
                val maxRestrict = inVendor.fold(inVendor[0]) { acc, rest ->
                    if (-acc.value < -rest.value) {
                        rest
                    } else {
                        acc
                    }
                } // choose the lowest restriction type value
                // For example, value 1 with maxVendor 3 gives "111".
                val ural: kotlin.String = maxRestrict.value.toString().repeat(maxVendor)
                segmentEncodingMap[segment] = ural
            }
        }
        return segmentEncodingMap
    }
}
