package tcf.encoding

import tcf.errors.CodecException
import tcf.values.IntValue

// Encoder and Decoder for a fixed-width unsigned integer written as a string of 1/0's
object IntCodec {
    fun encode(value: IntValue, bits: Int): kotlin.String {
        var enc = value.value.toString(2)
        if (enc.length > bits || value.value < 0) {
            throw CodecException("${value.value} too large to encode into $bits", 1)
        } else if (enc.length < bits) {
            enc = "0".repeat(bits - enc.length) + enc
        }
        return enc
    }

    fun decode(bits: Int, value: kotlin.String): Long {
        if (bits != value.length) {
            throw CodecException("Invalid bit length", false, 0)
        }
        return value.toLong(2)
    }
}
