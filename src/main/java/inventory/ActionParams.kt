package inventory

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

/** An inventory request: its metadata and its action. */
data class ActionParams(val callback: IResponseCallback?, val metadata: Bundle, val action: Bundle)
