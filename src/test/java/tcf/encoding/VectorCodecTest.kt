/*
 * Tests VectorDecoder's round trip between a BitField of ids and a string of '0' and '1'
 * characters. Every vector starts with a 16-bit max id and one type bit: 0 means one bit per id, 1
 * means a list of entries. Both forms are encoded and decoded again, and input that is cut short
 * or whose ranges run past the max id raises CodecException.
 */
package tcf.encoding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tcf.errors.CodecException
import tcf.model.BitField

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VectorCodecTest {
    private fun bits(vararg ids: Int) = BitField().apply { ids.forEach { set(it) } }

    @Test
    fun smallVectorIsWrittenAsBitfieldAndReadBack() {
        val encoded = VectorDecoder.encodeRangeVector(bits(1, 3, 4))
        // 16-bit max id 4, type bit 0, then one bit per id
        assertEquals("0000000000000100" + "0" + "1011", encoded)
        val decoded = VectorDecoder.decodeVector(encoded)
        assertEquals(listOf(true, false, true, true), (1..4).map { decoded.has(it) })
        // 21 is 16 header bits plus 1 type bit plus 4 id bits, so the decoder read the whole
        // string.
        assertEquals(21, decoded.bitLength)
    }

    @Test
    fun sparseLargeVectorIsWrittenAsRangesAndReadBack() {
        val source = bits(2, 3, 4, 5, 300)
        // A bitfield here would take 16 + 1 + 300 bits, while the range form takes 79. The header
        // is a 16-bit max id, the type bit and a 12-bit entry count. A range entry is a 1 flag
        // plus two 16-bit ids, and a single id is a 0 flag plus one 16-bit id.
        val encoded = VectorDecoder.encodeRangeVector(source)
        // 29-bit header, one range entry of 33 bits and one single id of 17 bits
        assertEquals(29 + 33 + 17, encoded.length)
        // Index 16 is the type bit right after the max id; '1' marks the range form.
        assertEquals('1', encoded[16])
        val decoded = VectorDecoder.decodeVector(encoded)
        assertEquals(300, decoded.maxId)
        assertTrue((2..5).all { decoded.has(it) } && decoded.has(300))
        // Ids just outside the range 2..5, and 299 just below the single id, must read as absent.
        assertFalse(decoded.has(1) || decoded.has(6) || decoded.has(299))
    }

    @Test(expected = CodecException::class)
    fun truncatedVectorIsRejected() {
        val encoded = VectorDecoder.encodeRangeVector(bits(1, 3, 4))
        // One bit short leaves the bitfield only 3 of the 4 bits that max id 4 needs.
        VectorDecoder.decodeVector(encoded.dropLast(1))
    }

    @Test(expected = CodecException::class)
    fun rangeBeyondMaxIdIsRejected() {
        // max id 5, ranges, one entry: range 1..9
        val encoded = IntCodec.encode(tcf.values.IntValue(5), 16) + "1" + IntCodec.encode(tcf.values.IntValue(1), 12) +
            "1" + IntCodec.encode(tcf.values.IntValue(1), 16) + IntCodec.encode(tcf.values.IntValue(9), 16)
        // The range ends at 9, past max id 5, so decoding has to throw.
        VectorDecoder.decodeVector(encoded)
    }
}
