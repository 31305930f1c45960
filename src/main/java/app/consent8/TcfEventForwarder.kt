package app.consent8

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import app.tasks.CallbackTask
import kotlin.jvm.internal.Lambda

// Hands an error (type 0) or the TCF data (any other type) to the callback through the app's dispatcher.
class TcfEventForwarder(
    private val controller: ConsentController,
    private val callback: Function1<*, *>,
    private val type: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Type 0 dispatches task kind 1 with the error. Any other type dispatches kind 2 with the
        // TCF data.
        when (type) {
            0 -> {
                // A value not matching the type makes this cast throw ClassCastException.
                val error = value as Throwable
                controller.appModule.dispatcher().dispatch(CallbackTask(1, callback, error))
            }
            else -> {
                val tcfData = value as TCFData
                controller.appModule.dispatcher().dispatch(CallbackTask(2, callback, tcfData))
            }
        }
    }
}
