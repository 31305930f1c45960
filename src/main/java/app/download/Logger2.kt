package app.download

import logging.Clock2
import errors.ErrorReporter
import sdk.AdSdk

object Logger2 {
    /** Filter of the mediation setup messages. */
    const val Mediation = "Mediation:"

    @JvmStatic
    fun debug(filter: String, message: String) {
        // Only "Debug:" messages depend on debug mode. Every other filter is always written.
        if (filter == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.DEBUG, "$filter $message")
    }

    @JvmStatic
    fun error(filter: String?, message: String) {
        if (filter == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.ERROR, "ERR: $filter $message")
        // The reported exception is built here, so its stack trace points to this logger.
        ErrorReporter.report(Exception(message))
    }

    @JvmStatic
    fun error(filter: String?, message: String, exception: Exception) = errorWithException(filter, message, exception)

    @JvmStatic
    fun errorWithException(filter: String?, message: String, exception: Exception) {
        if (filter == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.ERROR, "ERR: $filter $message. Reason - ${exception.message}")
        AdSdk.getInstance().errorHandler.reportException(exception)
    }

    @JvmStatic
    fun warn(filter: String?, message: String) {
        if (filter == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.WARN, "WARN: $filter $message")
    }

    @JvmStatic
    fun d(filter: String, message: String) = debug(filter, message)

    @JvmStatic
    fun log(filter: String, message: String) = debug(filter, message)

    @JvmStatic
    fun e(filter: String?, message: String, exception: Exception) = errorWithException(filter, message, exception)

    @JvmStatic
    fun exception(filter: String?, message: String, exception: Exception) = errorWithException(filter, message, exception)

    private fun write(level: LogLevel, text: String) {
        // Resolve the SDK instance first
        AdSdk.getInstance().clock
        // For example, warn("Util:", "x") logs "Admon: WARN: Util: x".
        Clock2.log(level, "Admon: $text")
    }
}
