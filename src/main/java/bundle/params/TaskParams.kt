package bundle.params

import android.os.Bundle

/** A cancel request: the task's ID and the metadata sent with it. */
data class TaskParams(val id: String, val bundle: Bundle)
