package app.download

import logging.Clock2
import report.ErrorReporter
import sdk.AdSdk

internal object Logger {
    fun debug(filter: String, message: String) {
        // Only "Debug:" messages depend on debug mode. Every other filter is always written.
        if (filter == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.DEBUG, "$filter $message")
    }

    fun error(filter: String?, message: String) {
        if (filter == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.ERROR, "ERR: $filter $message")
        // The reported exception is built here, so its stack trace points to this logger.
        ErrorReporter.report(Exception(message))
    }

    fun errorWithException(filter: String?, message: String, exception: Exception) {
        if (filter == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.ERROR, "ERR: $filter $message. Reason - ${exception.message}")
        AdSdk.getInstance().errorHandler.reportException(exception)
    }

    fun warn(filter: String?, message: String) {
        if (filter == "Debug:" && !ErrorReporter.isDebug()) return
        write(LogLevel.WARN, "WARN: $filter $message")
    }

    private fun write(level: LogLevel, text: String) {
        // Resolve the SDK instance first
        AdSdk.getInstance().clock
        // For example, warn("Util:", "x") logs "Admon: WARN: Util: x".
        Clock2.log(level, "Admon: $text")
    }
}
