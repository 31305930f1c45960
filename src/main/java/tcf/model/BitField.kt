package tcf.model

/**
 * A set of 1-based ids. maxId is the highest id set, or 0 when none is; bitLength is the number of
 * bits the value took when it was decoded.
 */
class BitField {
    private val ids = sortedSetOf<Int>()
    var bitLength: Int = 0

    val maxId: Int
        get() = if (ids.isEmpty()) 0 else ids.last()

    fun set(id: Int) {
        ids.add(id)
    }

    fun has(id: Int): Boolean = ids.contains(id)
}
