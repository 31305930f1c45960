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
    /** The exception and at most [maxFrames] of its stack frames, joined by [separator]. */
    @JvmStatic
    fun format(maxFrames: Int, separator: String, throwable: Throwable): String =
        (listOf(throwable.toString()) + throwable.stackTrace.take(maxFrames).map { "at $it" })
            .joinToString(separator)

    @JvmStatic
    fun formatStackTrace(maxFrames: Int, separator: String, throwable: Throwable): String =
        format(maxFrames, separator, throwable)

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
