/*
 * Stores a Long divided by 100 as a zero-padded binary field of fixed width, and decodeFixed
 * multiplies the decoded value back by 100.
 */
package tcf.encoding

import tcf.errors.CodecException

// Encoder and Decoder for an integer fixed width 100x integer
object FixedIntCodec {
    fun encodeFixed(bits: Int, value: Long): kotlin.String {
        // Integer division drops the remainder, so 12345 becomes 123, binary 1111011, which is
        // padded to 0001111011 for 10 bits.
        val cast = value / 100
        var enc = cast.toString(2)
        // A negative value is rejected too, since toString(2) would give it a leading minus sign.
        if (enc.length > bits || cast < 0) {
            throw CodecException("$cast too large to encode into $bits", 1)
        } else if (enc.length < bits) {
            enc = "0".repeat(bits - enc.length) + enc
        }
        return enc
    }

    fun decodeFixed(bits: Int, value: kotlin.String): Long {
        if (bits != value.length) {
            throw CodecException("Invalid bit length", false, 0)
        }
        return (IntCodec.decode(bits, value) * 100)
    }

}
