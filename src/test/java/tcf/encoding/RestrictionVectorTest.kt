package tcf.encoding

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tcf.model.RestrictionEntry
import tcf.model.RestrictionType
import tcf.model.VendorList
import tcf.model.VendorVector
import tcf.values.IntValue

/** The TC string's publisher restrictions: each purpose's vendors written as ranges over the vendor list, and the segment map. */
@RunWith(RobolectricTestRunner::class)
class RestrictionVectorTest {
    private fun int(value: Int, bits: Int) = IntCodec.encode(IntValue(value), bits)

    @Test
    fun restrictedVendorsAreWrittenAsRangesOverTheVendorList() {
        val vector = VendorVector(VendorList(null, setOf(1, 2, 3, 5, 7)))
        listOf(1, 2, 3, 7).forEach { vector.add(it, RestrictionEntry(2, RestrictionType.REQUIRE_CONSENT)) }

        // one restriction: purpose 2, type 1, two entries: the range 1-3 and vendor 7 (5 lies between)
        assertEquals(
            int(1, 12) + int(2, 6) + int(1, 2) + int(2, 12) + "1" + int(1, 16) + int(3, 16) + "0" + int(7, 16),
            VectorEncoder.encodeVector(vector)
        )
        val segments = FieldSizeMapper.buildFieldMap(vector)
        assertEquals(11, segments.size)
        assertEquals("1111111", segments[2])
        assertEquals("", segments[1])
    }
}
