package inventory

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

/** An inventory request: its metadata in [params], its action in [extras]. */
data class ActionParams(val callback: IResponseCallback?, val params: Bundle, val extras: Bundle)
