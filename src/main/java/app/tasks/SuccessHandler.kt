package app.tasks

import app.core.SdkCallback

/** A dispatched task succeeded: the success callback runs. */
class SuccessHandler(private val kind: Int, private val sdk: Any?, private val callback: SdkCallback) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        callback.invoke()
    }
}
