package actions

import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback

/** A performAction request: the package in [actionName], the action type in [argument]. */
data class PerformActionParams(val actionName: String, val argument: String, val metadata: Bundle, val callback: IResponseCallback?)
