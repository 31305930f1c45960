package app.details

import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.TaskInfo
import kotlin.jvm.internal.Lambda

/**
 * Notifies the callback about a task: mode 0 reports it as scheduled, any other mode as started.
 */
class StatusCallbackTask(
    @JvmField val responseCallback: IResponseCallback?,
    @JvmField val taskInfo: TaskInfo,
    @JvmField val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // A null callback makes every mode a no-op; any non-zero mode, negative included, reports
        // started.
        when (mode) {
            0 -> responseCallback?.onScheduled(taskInfo)
            else -> responseCallback?.onStart(taskInfo)
        }
    }
}
