package app.logging

import app.handler.EventHandler

/** Logs a step of a request with the data it carried, at level 2. */
object LogHelper {
    @JvmStatic
    fun logWithData(prefix: String, data: String?, logger: EventHandler) {
        logger.logMessage("$prefix$data", 2)
    }
}
