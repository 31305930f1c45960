package app.analytics

import app.download.Logger2

/** The error log of the APS format helpers: severity and event type numbers, a message, the exception. */
object AdLogger {
    @JvmStatic
    fun log(severity: Int, type: Int, message: String, exception: Exception?) {
        Logger2.errorWithException("APS:", "$message (severity $severity, type $type)", exception)
    }
}
