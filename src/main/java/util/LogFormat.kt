package util

import app.download.Logger2

object LogFormat {
    /** Logs [message] followed by [value] under [messageCategory]. */
    @JvmStatic
    fun logJoined(message: String, value: String, messageCategory: String) = Logger2.debug(messageCategory, message + value)
}
