/*
 * Maps booleans to and from "1"/"0"; any other text parses as false.
 */
package tcf.encoding

object BoolBits {
    fun parseBit(value: String): Boolean {
        return value == "1"
    }

    fun formatBit(value: Boolean): String {
        return if (value) "1" else "0"
    }
}
