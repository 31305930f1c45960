package crash

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor

/**
 * Sends the crash reports left from earlier runs once the settings are known; unsentReportsHandled
 * completes when that is done.
 */
class CrashController(val reporter: ReportSender, val executors: Executors) {
    val unsentReportsHandled = TaskCompletionSource<Void?>()

    interface ReportSender {
        /** Finalizes the reports of earlier sessions so they can be sent. */
        fun prepare()

        fun send(executor: Executor, reason: String?)
    }

    class Executors(val common: Executor)

    companion object {
        @JvmStatic
        fun prepareReports(controller: CrashController) {
            controller.reporter.prepare()
        }
    }
}
