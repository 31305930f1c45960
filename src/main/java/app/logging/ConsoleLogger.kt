package app.logging

import api.SdkHelper
import app.errors.LogEvent
import com.usercentrics.sdk.UsercentricsLoggerLevel as LogLevel
import sdk.AdSdk

/**
 * [Logger2] implementation that writes directly to the platform stdout via `println`.
 *
 * [level] decides which messages are emitted. Each output line has the format:
 * ```
 * [USERCENTRICS][LEVEL] message | cause: <stacktrace>
 * ```
 * The cause suffix is omitted when no [Throwable] is provided.
 */
public class ConsoleLogger internal constructor(

    /**
     * Configured log level; decides which messages are written to stdout.
     */
    private val level: LogLevel,

    private val sdkHelper: SdkHelper,
) : Logger2 {

    /** Forwards the exception carried by [error], and that exception's message, to [logError]. */
    override fun log(error: LogEvent) {
        val exception = error.exception
        // The same exception supplies both the message and the cause, so its stack trace is always
        // appended after its own message.
        this.logError(exception.errorMessage, exception)
    }

    /**
     * Writes an error message to stdout if [level] is [LogLevel.ERROR] or more verbose.
     *
     * @param message Human-readable description of the error.
     * @param exception Optional [Throwable] whose stack trace is appended to the log line.
     */
    override fun logError(message: String, exception: Throwable?) {
        val requiredLevel = LogLevel.ERROR
        // Passes when the configured level is declared at or after ERROR in LogLevel, so
        // reordering the enum entries changes which messages are written.
        if (level.ordinal >= requiredLevel.ordinal) {
            println(requiredLevel, message, exception)
        }
    }

    /**
     * Writes a warning message to stdout if [level] is [LogLevel.WARNING] or more verbose.
     *
     * @param message Human-readable description of the warning.
     * @param exception Optional [Throwable] whose stack trace is appended to the log line.
     */
    override fun logWarning(message: String, exception: Throwable?) {
        val requiredLevel = LogLevel.WARNING
        if (level.ordinal >= requiredLevel.ordinal) {
            println(requiredLevel, message, exception)
        }
    }

    /**
     * Writes an informational message to stdout only when [level] is exactly [LogLevel.DEBUG].
     * Unlike [logError] and [logWarning], this method does not pass through other levels;
     * it only emits when the configured level is [LogLevel.DEBUG].
     *
     * @param message Human-readable description of the informational message.
     * @param exception Optional [Throwable] whose stack trace is appended to the log line.
     */
    override fun logInfo(message: String, exception: Throwable?) {
        // This is an equality check, not an ordinal one, so a level declared after DEBUG would
        // suppress info messages.
        if (level == LogLevel.DEBUG) {
            println(LogLevel.DEBUG, message, exception)
        }
    }

    /**
     * Formats and writes a single log line to stdout.
     *
     * The line is prefixed with `[USERCENTRICS][<level-name>]` followed by [description].
     * If [exception] is non-null, the text from [AdSdk.stackTraceString] is appended
     * after a ` | cause: ` separator.
     *
     * @param level Severity of the log entry used in the line prefix.
     * @param description Human-readable message.
     * @param exception Optional [Throwable] whose stack trace is appended to the line.
     */
    private fun println(level: LogLevel, description: String, exception: Throwable?) {
        // A null exception gives an empty suffix, so the line ends right after the description.
        val causeSuffix = exception?.let { cause -> " | cause: ${AdSdk.stackTraceString(cause)}" } ?: ""
        // With one String argument this resolves to Kotlin's top-level println, not this
        // three-argument overload, so it does not recurse.
        println("[USERCENTRICS][${level.name}] $description$causeSuffix")
    }

    public companion object
}
