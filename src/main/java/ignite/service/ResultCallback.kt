package ignite.service

import android.os.IInterface

/**
 * The binder callback the service answers a request through; each call carries one JSON text.
 */
interface ResultCallback : IInterface {
    fun onStart(message: String?)

    fun onProgress(message: String?)

    fun onSuccess(message: String?)

    fun onFinish(message: String?)

    fun onError(message: String?)

    fun onDebug(message: String?)

    fun onInfo(message: String?)

    fun onWarning(message: String?)

    companion object {
        const val DESCRIPTOR = "com.welsavel.ignite.cl.aidl.IResultCallback"
    }
}
