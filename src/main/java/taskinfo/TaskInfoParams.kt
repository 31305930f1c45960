package taskinfo

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

/** A task-info request. */
data class TaskInfoParams(val taskId: String, val callback: IResponseCallback?, val bundle: Bundle)
