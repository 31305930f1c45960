package com.draratix.android.sdk.utility

import android.content.Context
import android.util.Log

/**
 * Log of the DraraTix SDK. Lines go to logcat under one tag; while all logging is enabled they
 * are also kept (the most recent ones) so the SDK can hand them over as text.
 */
object DraraTixLog {
    private const val TAG = "DraraTix"
    private const val MAX_KEPT = 500
    private const val CHUNK = 4000

    @Volatile
    private var allLoggingEnabled = false
    private val kept = ArrayDeque<String>()

    @JvmStatic
    fun setAllLoggingEnabled(context: Context?, enabled: Boolean) {
        allLoggingEnabled = enabled
        if (!enabled) synchronized(kept) { kept.clear() }
    }

    @JvmStatic
    fun getLoggedMessages(): String = synchronized(kept) { kept.joinToString("\n") }

    @JvmStatic
    fun d(message: String?) = write(Log.DEBUG, TAG, message)

    @JvmStatic
    fun i(tag: String, message: String?) = write(Log.INFO, tag, message)

    @JvmStatic
    fun w(message: String?) = write(Log.WARN, TAG, message)

    @JvmStatic
    fun w(tag: String, message: String?) = write(Log.WARN, tag, message)

    @JvmStatic
    fun e(message: String?) = write(Log.ERROR, TAG, message)

    @JvmStatic
    fun e(tag: String, message: String?) = write(Log.ERROR, tag, message)

    @JvmStatic
    fun e(message: String?, throwable: Throwable?) =
        write(Log.ERROR, TAG, message + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))

    /** Writes a message longer than one logcat line in pieces. */
    @JvmStatic
    fun longDebugLog(tag: String, message: String?) {
        val text = message ?: "null"
        var start = 0
        while (start < text.length) {
            val end = minOf(text.length, start + CHUNK)
            write(Log.DEBUG, tag, text.substring(start, end))
            start = end
        }
    }

    private fun write(priority: Int, tag: String, message: String?) {
        val text = message ?: "null"
        Log.println(priority, tag, text)
        if (allLoggingEnabled) {
            synchronized(kept) {
                kept.addLast("$tag: $text")
                if (kept.size > MAX_KEPT) kept.removeFirst()
            }
        }
    }
}
