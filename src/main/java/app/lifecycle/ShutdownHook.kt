package app.lifecycle

import app.admon2.MultiMediationTracker
import java.util.concurrent.ExecutorService

/**
 * The JVM shutdown hook of the tracker's executor role (kind 0): under the tracker's lock it marks
 * the tracker closed, so no task is submitted any more, then shuts its worker threads down.
 */
class ShutdownHook(private val tracker: MultiMediationTracker, private val kind: Int) : Thread() {
    override fun run() {
        synchronized(tracker) {
            tracker.initialized = true
            (tracker.secondary as ExecutorService).shutdown()
        }
    }
}
