package enums

/**
 * Week days and months as GmtDate holds them: 1-based ints (Monday and January are 1), 0 for none.
 */
object Tables {
    /** The values 1..count in order: 7 gives the week days, 12 the months. */
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    fun hashOf(value: Int): Int = value
}
