package preload

/** Values that test automation preloads (calendarDayOfUser, BuildNum, isPayer...); empty in play. */
object PreLoadWrapper {
    val values: MutableMap<String, String> = HashMap()

    /** The preloaded value, or "" when none is set. */
    @JvmStatic
    fun getPreLoadValue(key: String): String = values[key] ?: ""
}
