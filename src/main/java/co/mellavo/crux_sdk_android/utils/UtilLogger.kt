/*
 * Writes debug, info and error lines to logcat, under the "crux" tag unless a tag is given.
 */
package co.mellavo.crux_sdk_android.utils

import android.util.Log

/**
 * Logcat logger of the crux plugins; the tag defaults to "crux".
 */
class UtilLogger {
    fun debug(message: String) = debug(TAG, message)

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(message: String) = info(TAG, message)

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(message: String, throwable: Throwable? = null, e: Throwable? = null) {
        // The first non-null throwable is logged with the message; with neither, only the message.
        Log.e(TAG, message, throwable ?: e)
    }

    companion object {
        const val TAG = "crux"
    }
}
