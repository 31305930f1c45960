/*
 * Keeps a per-request-id error count in a shared synchronized map. Each operation holds the map's
 * lock for its whole read-modify-write, and any Throwable is reported to RemoteErrorLogger under
 * its own trace key instead of propagating.
 */
package app.ads8

import app.remoteconfig.StackTraceFormatter
import java.util.Collections

object ErrorCounters {

    @JvmField
    val errorCounterMap: MutableMap<String, Int> =
        Collections.synchronizedMap(LinkedHashMap())

    fun getErrorCount(adRequestId: String): Int {
        return try {
            synchronized(errorCounterMap) {
                // getOrPut stores 0 for an unknown id, so reading a count also creates its entry.
                errorCounterMap.getOrPut(adRequestId) { 0 }
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                errorMessage = StackTraceFormatter.format(10, "\n", e),
                traceKey = "GET_FULL_SCREEN_PARALLEL_EXCEPTION"
            )
            0
        }
    }

    fun incrementErrorCount(adRequestId: String) {
        try {
            synchronized(errorCounterMap) {
                val current = errorCounterMap.getOrPut(adRequestId) { 0 }
                // Example: a fresh id reads 0 and is stored as 1. The lock keeps two increments
                // from both reading the same count.
                errorCounterMap[adRequestId] = current + 1
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                errorMessage = StackTraceFormatter.format(10, "\n", e),
                traceKey = "INC_FULL_SCREEN_PARALLEL_EXCEPTION"
            )
        }
    }

    fun removeErrorCount(adRequestId: String) {
        try {
            synchronized(errorCounterMap) {
                errorCounterMap.remove(adRequestId)
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                errorMessage = StackTraceFormatter.format(10, "\n", e),
                traceKey = "REMOVE_FULL_SCREEN_PARALLEL_EXCEPTION"
            )
        }
    }
}
