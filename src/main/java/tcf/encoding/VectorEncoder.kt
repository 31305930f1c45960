/*
 * Serialises a VendorVector as a 12-bit count of map entries. For each restriction entry it then
 * writes a 6-bit purpose id, a 2-bit restriction type, a 12-bit entry count and the entries
 * themselves, each a flag with one or two 16-bit ids. The entry's vendor ids are sorted and merged
 * into runs according to the vendorIds of vendorList.
 */
package tcf.encoding

import tcf.model.IdSet
import tcf.model.RestrictionEntry
import tcf.model.VendorVector
import tcf.values.IntValue

object VectorEncoder {
    fun encodeVector(prVector: VendorVector): kotlin.String {
        // The header counts map entries, not vendor ids.
        val maxEntryId = prVector.map.size
        val maxVendorLength = IntValue(maxEntryId)
        var encodedString = IntCodec.encode(maxVendorLength, 12)
        // Without a vendor list, only the 12-bit header is written.
        val vectorsByPurpose = prVector.vendorList ?: return encodedString
        if (prVector.map.isNotEmpty()) {
                (prVector.getRestrictions(null) as List<RestrictionEntry>).forEach { re: RestrictionEntry ->
                // Write the purposeid restriction
                val purposeIdPart: kotlin.String =
                    IntCodec.encode(IntValue(re.purposeId!!), 6)
                encodedString += purposeIdPart

                // write the restriction type
                val restrictionTypeBits = re.restrictionType().value
                val restrictionTypeString = IntCodec.encode(IntValue(restrictionTypeBits), 2)
                encodedString += restrictionTypeString

                // determine purpose vector range encoding
                var totalEntries = 0
                val numEntriesBitsString: kotlin.String
                var binaryRange: kotlin.String = ""
                val maxVendorForPurpose =
                    prVector.map[re.key()]

                val numIntList: List<Int> =
                    if (prVector.map.containsKey(re.key())) (maxVendorForPurpose as IdSet).items.sorted() else emptyList()
                // rangeStart 0 means no run is open; the first id of each run increments
                // totalEntries.
                var rangeStart = 0
                for (p in numIntList.indices) {
                    val xx = numIntList[p]
                    if (rangeStart == 0) {
                        rangeStart = xx
                        totalEntries = totalEntries.inc()
                    }

                    // A run continues to the next id only if the first vendorIds member after xx
                    // is at or beyond that next id; with no such member, or vendorIds null, every
                    // id is written alone. Take ids [3,4,7] with known ids {4,5,6,7}: at 3 the
                    // first known id is 4, so the run continues; at 4 it is 5, and 7 > 5, so 3-4
                    // is written as a range and 7 as a single id.
                    val endRange = p != numIntList.size - 1
                    // a new range starts when the next id lies beyond the next known vendor id
                    val forceNewRange = endRange && numIntList[p + 1] > (
                        (xx + 1..numIntList[numIntList.size - 1])
                            .firstOrNull { vectorsByPurpose.vendorIds != null && vectorsByPurpose.vendorIds!!.contains(it) }
                            ?: xx)
                    if (endRange && !forceNewRange) {
                        continue
                    }

                    val isRange = rangeStart != xx
                    binaryRange = binaryRange + BoolBits.formatBit(isRange)
                    binaryRange += IntCodec.encode(IntValue(rangeStart), 16)
                    if (isRange) {
                        binaryRange += IntCodec.encode(IntValue(xx), 16)
                    }
                    rangeStart = 0
                }

                // The count is found only after the loop, but it is written ahead of the range
                // bits it describes.
                numEntriesBitsString = IntCodec.encode(IntValue(totalEntries), 12)
                encodedString += numEntriesBitsString + binaryRange
            }
        }
        return encodedString
    }
}
