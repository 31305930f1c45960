/*
 * Writes SDK log lines to logcat at debug, warn or error level, each prefixed with Admon: and, for
 * warnings and errors, also WARN: or ERR:. Every entry point first drops messages whose category
 * is exactly Debug: unless ErrorReporter reports debug mode. Error calls also pass a failure on:
 * the message-only form reports a new Exception to ErrorReporter, and the exception form hands a
 * non-null exception to the SDK's error handler. The short names are aliases routing to debug or
 * errorWithException.
 */
package app.download

import logging.LogcatLogger
import errors.ErrorReporter
import sdk.AdSdk

object Logger2 {
    /** Filter of the mediation setup messages. */
    const val Mediation = "Mediation:"

    /** Filter of the feature messages. */
    const val Feature = "Feature:"

    @JvmStatic
    fun debug(messageCategory: String, message: String) {
        if (messageCategory == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.DEBUG, "$messageCategory $message")
    }

    @JvmStatic
    fun error(messageCategory: String?, message: String) {
        if (messageCategory == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.ERROR, "ERR: $messageCategory $message")
        ErrorReporter.report(Exception(message))
    }

    @JvmStatic
    fun error(messageCategory: String?, message: String, exception: Exception) = errorWithException(messageCategory, message, exception)

    @JvmStatic
    fun errorWithException(messageCategory: String?, message: String, exception: Exception?) {
        if (messageCategory == "Debug:" && !ErrorReporter.isDebug()) return
        // A null category or exception message prints as null, e.g. Admon: ERR: null Save failed.
        // Reason - null.
        write(LogLevel.ERROR, "ERR: $messageCategory $message. Reason - ${exception?.message}")
        exception?.let { AdSdk.getInstance().errorHandler.reportException(it) }
    }

    @JvmStatic
    fun warn(messageCategory: String?, message: String) {
        if (messageCategory == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.WARN, "WARN: $messageCategory $message")
    }

    @JvmStatic
    fun d(messageCategory: String, message: String) = debug(messageCategory, message)

    @JvmStatic
    fun log(messageCategory: String, message: String) = debug(messageCategory, message)

    @JvmStatic
    fun e(messageCategory: String?, message: String, exception: Exception) = errorWithException(messageCategory, message, exception)

    @JvmStatic
    fun exception(messageCategory: String?, message: String, exception: Exception) = errorWithException(messageCategory, message, exception)

    private fun write(level: LogLevel, text: String) {
        // Resolve the SDK instance first
        AdSdk.getInstance().clock
        LogcatLogger.log(level, "Admon: $text")
    }
}
