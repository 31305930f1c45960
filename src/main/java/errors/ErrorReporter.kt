package errors

import android.os.Bundle
import android.util.Log
import app.download.Logger2
import java.util.Calendar
import sdk.AdSdk

/**
 * Reports caught exceptions to the host's crash reporter and holds the small log helpers the SDK
 * shares: each helper joins a prefix and a value and writes it under a filter through [Logger2].
 * The flag lookups (debug, staging, test mode, experiment groups) read the host settings that
 * [AdSdk] holds.
 */
object ErrorReporter {
    @JvmStatic
    val instance: ErrorReporter
        get() = this

    // ---- exceptions ----

    /** Hands the exception to the host's crash reporter; without a host it is only logged. */
    @JvmStatic
    fun report(throwable: Throwable) {
        val host = AdSdk.getInstance().host
        if (host != null) {
            host.recordException(throwable as? Exception ?: Exception(throwable))
        } else {
            Log.e("Admon", "Reported exception", throwable)
        }
    }

    @JvmStatic
    fun report(message: String, throwable: Throwable) = report(Exception(message, throwable))

    @JvmStatic
    fun reportException(throwable: Throwable) = report(throwable)

    @JvmStatic
    fun recordException(throwable: Throwable) = report(throwable)

    @JvmStatic
    fun sendException(throwable: Throwable) = report(throwable)

    @JvmStatic
    fun reportError(throwable: Throwable) = report(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) = report(throwable)

    // ---- log helpers: message is prefix + value, written under filter ----

    @JvmStatic
    fun report(prefix: String, value: Any?, filter: String) = Logger2.debug(filter, prefix + value)

    @JvmStatic
    fun log(prefix: String, value: Any?, filter: String) = Logger2.debug(filter, prefix + value)

    @JvmStatic
    fun log(prefix: String, filter: String, flag: Boolean) = Logger2.debug(filter, prefix + flag)

    @JvmStatic
    fun debugLog(prefix: String, value: Any?, filter: String) = Logger2.debug(filter, prefix + value)

    @JvmStatic
    fun logConcat(prefix: String, value: Any?, filter: String) = Logger2.debug(filter, prefix + value)

    @JvmStatic
    fun logMessage(prefix: String, value: Any?, filter: String) = Logger2.debug(filter, prefix + value)

    @JvmStatic
    fun logError(prefix: String, value: Any?, filter: String) = Logger2.error(filter, prefix + value)

    @JvmStatic
    fun logValue(value: Int, prefix: String, filter: String) = Logger2.debug(filter, prefix + value)

    @JvmStatic
    fun logWithCode(code: Int, prefix: String, filter: String) = Logger2.debug(filter, prefix + code)

    @JvmStatic
    fun logFlag(prefix: String, filter: String, flag: Boolean) = Logger2.debug(filter, prefix + flag)

    @JvmStatic
    fun logBoolean(prefix: String, filter: String, flag: Boolean) = Logger2.debug(filter, prefix + flag)

    @JvmStatic
    fun logWithResult(prefix: String, filter: String, flag: Boolean) = Logger2.debug(filter, prefix + flag)

    /** Fails like a non-null parameter check when [checked] is null, then logs prefix + value. */
    @JvmStatic
    fun logData(checked: Any?, name: String, prefix: String, value: Any?, filter: String) {
        if (checked == null) throw NullPointerException("Parameter specified as non-null is null: $name")
        Logger2.debug(filter, prefix + value)
    }

    @JvmStatic
    fun logFailure(checked: Any?, name: String, prefix: String, value: Any?, filter: String) =
        logData(checked, name, prefix, value, filter)

    @JvmStatic
    fun logCheckedConcat(checked: Any?, name: String, prefix: String, value: Any?, filter: String) =
        logData(checked, name, prefix, value, filter)

    @JvmStatic
    fun newBuilder(ignored: Any?, prefix: String): StringBuilder = StringBuilder(prefix)

    /** Checks the coroutine result for a failure first, as the resumed state machines do. */
    @JvmStatic
    fun buildLogPrefix(result: Any?, prefix: String): StringBuilder {
        if (result is Result<*>) result.getOrThrow()
        return StringBuilder(prefix)
    }

    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?, filter: String) {
        builder.append(value)
        Logger2.debug(filter, builder.toString())
    }

    // ---- flags from the host settings ----

    @JvmStatic
    fun isDebug(): Boolean = AdSdk.getInstance().host?.isDebugBuild() ?: false

    @JvmStatic
    fun isTestMode(): Boolean = AdSdk.getInstance().host?.isTestMode() ?: false

    /** Staging builds are the debug builds of the host. */
    @JvmStatic
    fun isStaging(): Boolean = isDebug()

    /** Automation (the test server) only runs in test mode. */
    @JvmStatic
    fun allowAutomation(): Boolean = isTestMode()

    /** Variant of the experiment [name] that the host stored; 0 (control) when it has none. */
    @JvmStatic
    fun getExperimentGroup(name: String): Int = AdSdk.getInstance().host?.getExperimentVariant(name) ?: 0

    @JvmStatic
    fun getRemoteInt(name: String): Int = getExperimentGroup(name)

    @JvmStatic
    fun getIntConfig(name: String): Int = getExperimentGroup(name)

    @JvmStatic
    fun getInt(name: String): Int = getExperimentGroup(name)

    @JvmStatic
    fun experimentIndex(name: String): Int = getExperimentGroup(name)

    // ---- small value helpers ----

    private val weekDays = arrayOf("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY")
    private val months = arrayOf(
        "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE",
        "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER",
    )

    /** Day name of a stored day number (1 = Monday); 0 stands for no value. */
    @JvmStatic
    fun weekDayName(day: Int): String = if (day == 0) "null" else weekDays[day - 1]

    /** Month name of a stored month number (1 = January); 0 stands for no value. */
    @JvmStatic
    fun monthName(month: Int): String = if (month == 0) "null" else months[month - 1]

    /** The current value of a [Calendar] field as text, e.g. the hour of day for field 11. */
    @JvmStatic
    fun describeHour(field: Int): String = Calendar.getInstance().get(field).toString()

    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
}
