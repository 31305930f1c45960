// Plain stand-in for the Moloco SDK's internal logger (not served by a registry), written from the app's calls: it writes to Android's log.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    @JvmStatic
    fun debugBuildLog(tag: String, message: String) {
        Log.d(tag, message)
    }
}
