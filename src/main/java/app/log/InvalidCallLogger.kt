/*
 * Logs at debug level, through one logger shared by all instances, the name of a method reported
 * as invalid; handler is a per-instance field.
 */
package app.log

import app.handler.EventHandler
import co.mellavo.crux_sdk_android.utils.UtilLogger

class InvalidCallLogger {
    @JvmField
    var handler: EventHandler? = null

    companion object {
        @JvmField
        val logger = UtilLogger()

        @JvmStatic
        fun logInvalidMethod(methodName: String) {
            logger.debug("called with invalid method : ".plus(methodName))
        }
    }
}
