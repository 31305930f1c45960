/*
 * Decodes a vector whose header holds a 16-bit max id and a 1-bit type flag. Type 0 is followed by
 * a plain bitfield of max-id bits; type 1 is followed by a 12-bit entry count and entries that
 * each hold a range flag and one or two 16-bit ids. encodeRangeVector builds the same layout from
 * a BitField and uses RangeEmitter to choose between the two forms.
 */
package tcf.encoding

import kotlin.jvm.internal.Ref
import tcf.errors.CodecException
import tcf.model.BitField
import tcf.values.IntValue

object VectorDecoder {
    fun decodeVector(encodedString: kotlin.String): BitField {
        // These are the offsets 0, 16 and 17: the max id fills indices 0-15 and the type flag sits
        // at index 16.
        val bs = 0
        val bf = 16
        val i = 17
        // Every substring is preceded by a length check, so short input raises CodecException
        // instead of an index error.
        requireLength(encodedString, i)
        val bfl = IntCodec.decode(bf, encodedString.substring(bs, bf)).toInt()
        val encType = IntCodec.decode(1, encodedString[i - 1].toString()).toInt()
        val encodingType = when (encType) {
            0 -> VectorEncodingType.FIELD
            1 -> VectorEncodingType.RANGE
            else -> throw Throwable("Invalid Value for VectorEncodingType: $encType, valid values are 0 and 1")
        }

        return if (encodingType === VectorEncodingType.RANGE) {
            val bitfield = BitField()
            // bandStart is the read cursor; the entry count fills indices 17-28, so the first
            // entry starts at 29.
            var bandStart = 29
            requireLength(encodedString, bandStart)
            val restrictionCount = IntCodec.decode(12, encodedString.substring(i, bandStart)).toInt()
            for (r in 0 until restrictionCount) {
                // Each entry needs at least 17 bits, a range flag plus a 16-bit start id.
                requireLength(encodedString, bandStart + 17)
                val isRange: Boolean =
                    BoolBits.parseBit(encodedString[bandStart].toString()) // indexing range bits
                val rangeStart = IntCodec.decode(16, encodedString.substring(bandStart + 1, bandStart + 17)).toInt()

                if (isRange) {
                    // A range entry is 33 bits, so the cursor moves past flag, start and end, and
                    // the end id is read from the last 16 of them; from cursor 29 that is indices
                    // 46-61.
                    bandStart += 33
                    requireLength(encodedString, bandStart)
                    val rangeEnd = IntCodec.decode(16, encodedString.substring(bandStart - 16, bandStart)).toInt()
                    if (rangeEnd > bfl) {
                        throw CodecException("Range end $rangeEnd exceeds max id $bfl", false, 0)
                    }
                    // rangeTo is inclusive, so both ends are set; if the start exceeds the end, no
                    // bit is set.
                    rangeStart.rangeTo(rangeEnd).forEach { v ->
                        bitfield.set(v)
                    }
                } else {
                    bandStart += 17
                    bitfield.set(rangeStart)
                }
            }
            // bitLength is set to the cursor, which is the number of characters the vector
            // consumed.
            bitfield.apply { bitLength = bandStart }
        } else {
            // The plain form needs 17 + max-id characters; max id 5 reads indices 17-21.
            requireLength(encodedString, i + bfl)
            val subSegment = encodedString.substring(i, i + bfl)
            val bitfield = BitfieldCodec.toBitfield(bfl, subSegment)
            // This replaces the bitLength of bfl set by toBitfield with the total length including
            // the header.
            bitfield.apply { bitLength = i + bfl }
        }
    }

    private fun requireLength(encodedString: kotlin.String, length: Int) {
        if (encodedString.length < length) {
            throw CodecException("Invalid bit length", false, 0)
        }
    }

    /**
     * Feeds ids 1..maxId through RangeEmitter, then writes the range form if the last call left
     * hasRange true, else the header, flag 0 and the raw bit text.
     */
    fun encodeRangeVector(value: BitField): kotlin.String {
        val finishedRanges: MutableList<List<Int>> = mutableListOf()
        var workingRangeSet: Ref.ObjectRef<MutableList<Int>> = Ref.ObjectRef<MutableList<Int>>().apply {
            element = mutableListOf()
        }
        val numBits = value.maxId
        val numBitsString = IntCodec.encode(IntValue(numBits), 16)
        var rangeString: kotlin.String = ""
        var bitsText: Ref.ObjectRef<kotlin.String> = Ref.ObjectRef()
        bitsText.element = ""
        val hasRange = Ref.BooleanRef()
        // The count starts at 29, the header plus the 12-bit entry count; the emitter stops
        // tracking runs once it reaches 17 + maxId, the size of the plain form.
        var bitCount: Ref.IntRef = Ref.IntRef().apply { element = 16 + 1 + 12 }
        val emitterClosure = RangeEmitter(
            bitsText, hasRange, value, bitCount, 17 + numBits, workingRangeSet, finishedRanges
        )
        1.rangeTo(numBits).forEach {
            emitterClosure.invoke(value.has(it), it)
        }

        return if (hasRange.element == true) {
            rangeString = numBitsString + "1"
            val rangeLength = finishedRanges.size
            val rangeLengthBits = IntCodec.encode(IntValue(rangeLength), 12)
            rangeString += rangeLengthBits

            finishedRanges.forEach {
                // A one-element list is a single id (flag 0 and 17 bits); a two-element list is a
                // start/end pair (flag 1 and 33 bits).
                val isRange: Boolean = it.size != 1
                rangeString += BoolBits.formatBit(isRange)
                rangeString += IntCodec.encode(IntValue(it[0]), 16)
                if (isRange) {
                    rangeString += IntCodec.encode(IntValue(it[1]), 16)
                }
            }
            rangeString
        } else {
            // For example, maxId 3 with ids 1 and 3 set gives the 16-bit encoding of 3, then "0",
            // then "101".
            numBitsString + "0" + bitsText.element
        }
    }
}
