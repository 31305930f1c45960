package app.remoteconfig

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import sdk.AdSdk

/**
 * Text of an exception for error tracking, and reads of the host's runtime config strings and of
 * single JSON values.
 */
object StackTraceFormatter {
    /** The exception and at most [stackTraceLimit] of its stack frames, joined by [newLine]. */
    @JvmStatic
    fun format(stackTraceLimit: Int, newLine: String, throwable: Throwable): String =
        (listOf(throwable.toString()) + throwable.stackTrace.take(stackTraceLimit).map { "at $it" })
            .joinToString(newLine)

    /** The same with the usual limit of 10 frames. */
    @JvmStatic
    fun format(throwable: Throwable, newLine: String): String = format(10, newLine, throwable)

    @JvmStatic
    fun formatStackTrace(stackTraceLimit: Int, newLine: String, throwable: Throwable): String =
        format(stackTraceLimit, newLine, throwable)

    /** The host's runtime config string under [key]; empty when there is none. */
    @JvmStatic
    fun getString(key: String): String = AdSdk.getInstance().host?.getRawRuntime(key) ?: ""

    @JvmStatic
    fun getRemoteString(key: String): String = getString(key)

    @JvmStatic
    fun toBooleanOrNull(element: JsonElement): Boolean? = (element as? JsonPrimitive)?.booleanOrNull

    @JvmStatic
    fun toDoubleOrNull(element: JsonElement): Double? = (element as? JsonPrimitive)?.doubleOrNull
}
