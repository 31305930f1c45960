/*
 * Converts between a BitField and a text of '1'/'0' characters, where the character at index ix
 * stands for bit id ix+1. toBitfield rejects text whose length differs from the expected one, and
 * fromBitfield writes one character per id from 1 up to the given length, or maxId when length is
 * null.
 */
package tcf.encoding

import tcf.errors.CodecException
import tcf.model.BitField

/*
BitField Encoding/Decoding.
This class handles de/serializing to a string of 1/0's
 */

object BitfieldCodec {
    fun toBitfield(length: Int, value: kotlin.String): BitField {
        if (value.length != length) {
            throw CodecException("bitfield encoding length mismatch", false, 0)
        }
        val bits = BitField()
        value.forEachIndexed { ix, ch ->
            if (ch == '1') {
                bits.set(ix + 1)
            }
        }
        bits.bitLength = value.length
        return bits
    }

    fun fromBitfield(value: BitField, length: Int?): kotlin.String {
        val numBits = length ?: value.maxId
        var ret = StringBuilder()
        for (i in 1..numBits) {
            ret.append(BoolBits.formatBit(value.has(i)))
        }
        return ret.toString()
    }
}
