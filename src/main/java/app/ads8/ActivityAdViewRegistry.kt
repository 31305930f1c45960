package app.ads8

import app.remoteconfig.StackTraceFormatter
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks ad views per key: each key maps to an ActivityAdView whose adViewMap holds views with a
 * Boolean flag. Failures are logged and never reach the caller.
 */
object ActivityAdViewRegistry {
    /**
     * The synchronized wrapper guards single calls only. Iteration and compound steps must lock on
     * this map itself, as every method below does.
     */
    val activityAdViewMap: MutableMap<Any, ActivityAdView> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * This is the key for new registrations. It stays "crackle" until something sets another key.
     */
    val currentKey: AtomicReference<Any> = AtomicReference("crackle")

    fun addActivityAdView(any: Any) {
        runCatching {
            synchronized(activityAdViewMap) {
                // A view is registered with false under the current key, and that key's entry is
                // created on first use.
                activityAdViewMap.getOrPut(currentKey.get()) { ActivityAdView() }.adViewMap[any] = false
            }
        }.onFailure {
            RemoteErrorLogger.saveErrorLog(StackTraceFormatter.format(stackTraceLimit = 10, newLine = "\n", it), "ADD_ACTIVITY_AD_VIEW_EXCEPTION")
        }
    }

    /**
     * Returns the flag from the first entry, in insertion order, that holds the view. The return
     * inside forEach leaves the whole function. A view that no entry holds, or a failure, yields
     * true.
     */
    fun isActivityAdView(any: Any): Boolean {
        runCatching {
            synchronized(activityAdViewMap) {
                activityAdViewMap.forEach {
                    val value = it.value.adViewMap[any] ?: return@forEach
                    return value
                }
            }
        }.onFailure {
            RemoteErrorLogger.saveErrorLog(StackTraceFormatter.format(stackTraceLimit = 10, newLine = "\n", it), "GET_ACTIVITY_AD_VIEW_EXCEPTION")
        }
        return true
    }

    /**
     * Removes the view from every key's entry, not only the current one. Entries left empty stay
     * in the map.
     */
    fun removeActivityAdView(any: Any) {
        runCatching {
            synchronized(activityAdViewMap) {
                activityAdViewMap.forEach {
                    it.value.adViewMap.remove(any)
                }
            }
        }.onFailure {
            RemoteErrorLogger.saveErrorLog(StackTraceFormatter.format(stackTraceLimit = 10, newLine = "\n", it), "REMOVE_ACTIVITY_AD_VIEW_EXCEPTION")
        }
    }
}
