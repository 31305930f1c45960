/*
 * Per-bit callback for VectorDecoder.encodeRangeVector that shares mutable Ref cells with its
 * caller. Each call appends the bit to bitsText. While the field is long enough, it also groups
 * set bits into runs, which it stores in finishedRanges, and adds to bitCount an estimate of the
 * range encoding's size.
 */
package tcf.encoding

import kotlin.jvm.internal.Ref
import tcf.model.BitField

class RangeEmitter(
    private val bitsText: Ref.ObjectRef<kotlin.String>,
    private val hasRange: Ref.BooleanRef,
    private val bits: BitField,
    private val bitCount: Ref.IntRef,
    private val numBits: Int,
    private val workingRangeSet: Ref.ObjectRef<MutableList<Int>>,
    private val finishedRanges: MutableList<List<Int>>
) :
    (Boolean, Int) -> Unit {
    override fun invoke(bit: Boolean, nextBit: Int) {
        bitsText.element = bitsText.element + BoolBits.formatBit(bit)
        // Run tracking is skipped when the highest set id is 45 or less, or once the estimate
        // reaches numBits; hasRange is overwritten on every call, so only the last call decides
        // it.
        if (bits.maxId <= 45 || bitCount.element >= numBits) {
            hasRange.element = false
        } else {
            hasRange.element = true
            if (bit) {
                // A set bit whose successor is clear closes the run, giving [start, end], or a
                // one-element list [id] when no run was open.
                if (bits.has(nextBit + 1) == false) {
                    workingRangeSet.element.add(nextBit)
                    bitCount.element += 16
                    finishedRanges.add(workingRangeSet.element.toMutableList())
                    workingRangeSet.element.clear()
                    workingRangeSet.element = mutableListOf()
                } else if (workingRangeSet.element.size == 0) {
                    workingRangeSet.element.add(nextBit)
                    bitCount.element += 17
                }
            }
        }
    }
}
