package async

import android.util.Log
import app.handler.EventHandler

/**
 * Runs a task on the calling thread and returns its result. An exception is logged, through the
 * logger when there is one, and [fallback] is returned instead.
 */
object Runner {
    @JvmStatic
    fun run(fallback: Any?, logger: EventHandler?, task: () -> Any?): Any? {
        return try {
            task()
        } catch (e: Exception) {
            if (logger != null) {
                logger.logMessage(Log.getStackTraceString(e), 3)
            } else {
                Log.e("[Ignite Services SDK]", "task failed", e)
            }
            fallback
        }
    }
}
