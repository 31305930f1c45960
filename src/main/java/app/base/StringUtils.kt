package app.base

/**
 * The text helpers that callers reach as StringUtils: Kotlin's own string functions, with the
 * ignoreCase flag passed explicitly.
 */
object StringUtils {
    @JvmStatic
    fun toIntOrNull(text: String): Int? = text.toIntOrNull()

    @JvmStatic
    fun endsWith(text: String, suffix: String, ignoreCase: Boolean): Boolean = text.endsWith(suffix, ignoreCase)

    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String, ignoreCase: Boolean): String =
        text.replace(oldValue, newValue, ignoreCase)
}
