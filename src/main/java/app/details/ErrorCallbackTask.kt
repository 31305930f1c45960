package app.details

import app.interstitial.AppUtils
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import kotlin.jvm.internal.Lambda

/**
 * Reports an error to the callback: mode 0 delivers it directly, any other mode
 * hands a direct-mode copy of this task to [AppUtils.runOnMainThread].
 */
class ErrorCallbackTask(
    @JvmField val responseCallback: IResponseCallback?,
    @JvmField val error: Error,
    @JvmField val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        when (mode) {
            // The non-zero branch builds a mode-0 copy only when the callback is present, so that
            // copy's !! never fails; calling mode 0 directly with null throws.
            0 -> responseCallback!!.onError(error)
            else -> responseCallback?.let { AppUtils.runOnMainThread(ErrorCallbackTask(it, error, 0)) }
        }
    }
}
