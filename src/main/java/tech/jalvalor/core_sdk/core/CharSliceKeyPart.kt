package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

object CharSliceKeyPart {
    /**
     * Build key part from a slice of a character array and a fixed suffix
     */
    @Keep
    internal fun buildKeyPart(): String {
        val part1 = "avfjhgdmasplxkrzbiqnbpes"
        // With 24 chars, mid is 14, so indices 1 to 13 are copied and the first char is dropped.
        val mid = part1.length / 2 + 2
        val subPart = part1.toCharArray().copyOfRange(1, mid).joinToString("")
        val part2 = "rzboqwtchmsadhvg8yn"
        return subPart + part2
    }
}
