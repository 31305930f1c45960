/*
 * Records ad lifecycle events (requests, SSP requests, loads, failed loads, launch times, revenue,
 * clicks, impressions) by wrapping each one in a task and submitting it to one single-thread
 * executor. The executor runs those tasks one at a time in submission order, so tasks that read
 * and change the shared stats objects never overlap each other. Each entry point except
 * recordClick drops the event when the ad unit id is empty. recordClick instead needs non-null
 * details and SSP "13". A failure to submit is formatted by StackTraceFormatter and sent to
 * RemoteErrorLogger with code 124 and a tag naming the event.
 */
package app.ads8

import ads.dispatch.EventTask
import app.bridge2.SdkActionTask

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import callback.AdCallback
import app.parcel.DelegatedTask
import app.remoteconfig.StackTraceFormatter
import tech.jalvalor.core_sdk.core.EventBatch
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.core.ItemList

object AdStatsRecorder {

    /**
     * Today's stats tree, which LoadedDataTask and RevenueDataTask search by date label and then
     * by ad unit label; those tasks change it on the executor thread, so code that replaces or
     * edits it from another thread is not ordered with them.
     */
    @JvmField
    var data: EventBatch = EventBatch()
    @JvmField
    var summary = ItemList()
    /**
     * Single add, remove and get calls are synchronized on the list itself, but iterating it still
     * needs a manual synchronized block on the list.
     */
    @JvmField
    val adUnitShownList: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /**
     * One worker thread with a FIFO queue; the event order of a single caller is kept, and no two
     * record tasks ever run at the same time.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField
    val idCounter = AtomicLong(0)

    /**
     * Submits an EventTask carrying the timestamp, ad unit, SSP and the constant 7 unchanged.
     */
    @JvmStatic
    fun recordFailedLoad(timestamp: Long, adUnitId: String, sspName: String) {
        if (adUnitId.isEmpty()) return

        // submit captures exceptions thrown while the task runs inside the returned Future, which
        // is discarded here, so this catch only sees failures to enqueue, such as rejection after
        // shutdown.
        try {
            executor.submit(
                EventTask(timestamp, adUnitId, sspName, 7)
            )
        } catch (throwable: Throwable) {
            val stackTrace = StackTraceFormatter.format(10, "\n", throwable)
            RemoteErrorLogger.saveErrorLogWithDefaults(stackTrace, 124, "SET_FAILED_TO_LOAD_DATA_EXCEPTION", null, null, null, null, null)
        }

    }

    /**
     * Uses the same task type as recordRequest; only the constant passed (7 here, 8 there) tells
     * the two events apart.
     */
    @JvmStatic
    fun recordLaunchTime(adUnitId: String) {
        if (adUnitId.isEmpty()) return

        try {
            executor.submit(
                SdkActionTask(adUnitId, 7)
            )
        } catch (throwable: Throwable) {
            val stackTrace = StackTraceFormatter.format(10, "\n", throwable)
            RemoteErrorLogger.saveErrorLogWithDefaults(stackTrace, 124, "SET_LAUNCH_TIME_DATA_EXCEPTION", null, null, null, null, null)
        }
    }

    /**
     * The queued RevenueDataTask adds revenue to both the ad unit totals and the matching SSP
     * totals for today's date.
     */
    @JvmStatic
    fun recordRevenue(adUnitId: String, revenue: Double, sspName: String) {
        if (adUnitId.isEmpty()) return

        try {
            executor.submit(
                RevenueDataTask(
                    adUnitId,
                    revenue,
                    sspName
                )
            )
        } catch (throwable: Throwable) {
            val stackTrace = StackTraceFormatter.format(10, "\n", throwable)
            RemoteErrorLogger.saveErrorLogWithDefaults(stackTrace, 124, "SET_REVENUE_DATA_EXCEPTION", null, null, null, null, null)
        }
    }

    /**
     * time is a start timestamp in milliseconds; LoadedDataTask subtracts it from the clock when
     * it runs, so time spent waiting in the queue counts as load time.
     */
    @JvmStatic
    fun recordLoaded(adUnitId: String, sspName: String, time: Long, isLaunchRequest: Boolean) {
        if (adUnitId.isEmpty()) return

        try {
            executor.submit(
                LoadedDataTask(
                    adUnitId,
                    sspName,
                    time,
                    isLaunchRequest
                )
            )
        } catch (throwable: Throwable) {
            val stackTrace = StackTraceFormatter.format(10, "\n", throwable)
            RemoteErrorLogger.saveErrorLogWithDefaults(stackTrace, 124, "SET_LOADED_DATA_EXCEPTION", null, null, null, null, null)
        }

    }

    /**
     * Queues a DelegatedTask with the ad unit, SSP, launch flag and the constant 10, in that
     * order.
     */
    @JvmStatic
    fun recordSspRequest(adUnitId: String, sspName: String, isLaunchRequest: Boolean) {
        if (adUnitId.isEmpty()) return

        try {
            executor.submit(
                DelegatedTask(
                    adUnitId,
                    sspName,
                    isLaunchRequest,
                    10
                )
            )
        } catch (throwable: Throwable) {
            val stackTrace = StackTraceFormatter.format(10, "\n", throwable)
            RemoteErrorLogger.saveErrorLogWithDefaults(stackTrace, 124, "SET_SSP_REQUEST_DATA_EXCEPTION", null, null, null, null, null)
        }

    }

    /**
     * There is no empty ad unit check here, since no ad unit id is taken; a null details drops the
     * click before the SSP check.
     */
    @JvmStatic
    fun recordClick(sspName: String, details: ItemDetails?) {
        details?.let {
            // Clicks are only recorded for the SSP with id "13"
            if (sspName == "13") {
                try {
                    executor.submit(
                        AdCallback(
                            details,
                            6
                        )
                    )
                } catch (throwable: Throwable) {
                    val stackTrace = StackTraceFormatter.format(10, "\n", throwable)
                    RemoteErrorLogger.saveErrorLogWithDefaults(stackTrace, 124, "SET_CLICK_DATA_EXCEPTION", null, null, null, null, null)
                }
            }
        }

    }

    /**
     * details may be null and is passed on as is; the task gets sspName, details, adUnitId and 22
     * in that order.
     */
    @JvmStatic
    fun recordImpression(adUnitId: String, details: ItemDetails?, sspName: String) {
        if (adUnitId.isEmpty()) return

        try {
            executor.submit(
                io.flutter.embedding.android.c_2(sspName, details, adUnitId, 22)
            )
        } catch (throwable: Throwable) {
            val stackTrace = StackTraceFormatter.format(10, "\n", throwable)
            RemoteErrorLogger.saveErrorLogWithDefaults(stackTrace, 124, "SET_IMPRESSION_DATA_EXCEPTION", null, null, null, null, null)
        }

    }

    fun recordLoadFailure(timestamp: Long, adUnitId: String, sspName: String) = recordFailedLoad(timestamp, adUnitId, sspName)

    fun recordLoadSuccess(adUnitId: String, sspName: String, time: Long, isLaunchRequest: Boolean) =
        recordLoaded(adUnitId, sspName, time, isLaunchRequest)

    /**
     * Forwards to recordRequest, which queues the action with code 8.
     */
    fun recordLoadRequest(adUnitId: String) = recordRequest(adUnitId)

    @JvmStatic
    fun recordRequest(adUnitId: String) {
        if (adUnitId.isEmpty()) return

        try {
            executor.submit(
                SdkActionTask(adUnitId, 8)
            )
        } catch (throwable: Throwable) {
            val stackTrace = StackTraceFormatter.format(10, "\n", throwable)
            RemoteErrorLogger.saveErrorLogWithDefaults(stackTrace, 124, "SET_REQUEST_DATA_EXCEPTION", null, null, null, null, null)
        }
    }
}
