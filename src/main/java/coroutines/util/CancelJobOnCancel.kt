/*
 * Cancels job when invoked; mode 0 cancels only for a non-null cause, reusing its message, while
 * other modes always cancel.
 */
package coroutines.util

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class CancelJobOnCancel(val job: Job, val mode: Int) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        when (mode) {
            0 -> if (e != null) job.cancel(CancellationException(e.message)) // cancel the job with the cause's message
            1 -> job.cancel(null)
            else -> job.cancel(null)
        }
    }
}
