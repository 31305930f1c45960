/*
 * Queues error reports as TrackingConfig entries in a shared synchronized list and starts an IO
 * coroutine to upload them; it also starts background calls to fetchAdUnitMap. Every saveErrorLog
 * variant ends in the overload with string defaults, which is the only one that touches the list.
 */
package app.ads8

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.core.TrackingConfig

object RemoteErrorLogger {

    @JvmField
    val errorLogList: MutableList<TrackingConfig> = Collections.synchronizedList(ArrayList())

    fun launchTask(context: Context, function: Runnable, type: Int) {
        // Runs on the process lifecycle scope with the IO dispatcher, so the call returns at once
        // and the work continues in the background.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            runTask(context, type, function)
        }
    }

    /** The same start under the name the SSP manager calls. */
    fun sync(context: Context, function: Runnable, type: Int) = launchTask(context, function, type)

    /** The task launched above: fetches the ad-unit map, starting at attempt [type]. */
    private suspend fun runTask(context: Context, type: Int, function: Runnable) {
        context.fetchAdUnitMap(type, function)
    }

    /** The compiled-defaults form: [mask] tells which of the trailing values were left out. */
    fun saveErrorLog(
        errorMessage: String,
        mask: Int,
        traceKey: String?,
        errorCode: String?,
        requestBody: String?,
        requestHeaders: String?,
        requestParams: String?,
        requestEndpoint: String?,
    ) = saveErrorLog(
        errorMessage, traceKey, errorCode ?: "", requestBody ?: "", requestHeaders ?: "",
        requestParams ?: "", requestEndpoint ?: ""
    )

    /**
     * Callable statically from Java. Trailing values left null become empty strings in the
     * overload it forwards to.
     */
    @JvmStatic
    fun saveErrorLogWithDefaults(
        errorMessage: String, mask: Int, traceKey: String?, errorCode: String? = null, requestBody: String? = null,
        requestHeaders: String? = null, requestParams: String? = null, requestEndpoint: String? = null,
    ) = saveErrorLog(errorMessage, mask, traceKey, errorCode, requestBody, requestHeaders, requestParams, requestEndpoint)

    fun logError(errorMessage: String, traceKey: String?) = saveErrorLog(errorMessage, traceKey)

    /** Queues an error log entry and starts processing the queue. */
    fun saveErrorLog(
        errorMessage: String,
        traceKey: String?,
        errorCode: String = "",
        requestBody: String = "",
        requestHeaders: String = "",
        requestParams: String = "",
        requestEndpoint: String = "",
    ) {
        // When logging is disabled by config, nothing is queued and no upload starts.
        if (!AdManager.config.enabled) return
        synchronized(errorLogList) {
            // Entries for the endpoint compared here are not queued, though any entries already
            // waiting still trigger an upload.
            if (requestEndpoint != "https://logs.example/logger/v1/saveAdFailLog") {
                // Arguments are positional; the sixth is "true" when the configured delay is
                // nonzero and "false" otherwise.
                errorLogList.add(
                    TrackingConfig(
                        errorMessage,
                        errorCode,
                        AdManager.pendingIdHolder.get(),
                        "1.0.2",
                        traceKey ?: "",
                        (AdManager.config.delay != 0L).toString(),
                        AdStatsRecorder.data.id,
                        requestBody,
                        requestHeaders,
                        requestParams,
                        requestEndpoint,
                    )
                )
            }
            // Example: with the list empty and an excluded endpoint, the method returns here
            // without launching an upload.
            if (errorLogList.isEmpty()) return
        }

        // The launch happens after the synchronized block ends, so other callers can queue entries
        // while the upload starts.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            uploadErrorLogs()
        }
    }
}

/** Logs this text (a stack trace) under the tag [errorCode], the form the full-screen cache uses. */
internal fun String.saveErrorLogWithDefaults(errorCode: String) = RemoteErrorLogger.saveErrorLog(this, errorCode)
