/*
 * Each method writes the interface token and then its arguments in a fixed order, makes a blocking
 * transaction under its own code, and checks the reply for an exception the service raised. The
 * argument order per code must match what the service reads. version is the only call whose reply
 * carries a value.
 */
package ignite.service

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel

/**
 * Sends [IgniteServiceApi] calls to the remote service's binder. A nullable Bundle goes as an int
 * flag (0 for null) and then the Bundle; the callback goes as a binder.
 */
class IgniteServiceApiProxy(private val remote: IBinder) : IgniteServiceApi {

    override fun asBinder(): IBinder = remote

    /**
     * Ownership of the reply parcel: on success it is returned and the caller must recycle it. On
     * any failure it is recycled here and the exception is rethrown. The data parcel is always
     * recycled here.
     */
    private fun call(code: Int, write: Parcel.() -> Unit): Parcel {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(IgniteServiceApi.DESCRIPTOR)
            // Runs the per-call writer against the data parcel after the token, so every argument
            // follows the descriptor.
            data.write()
            // Flags 0 make the call synchronous, so the calling thread waits until the service
            // returns.
            remote.transact(code, data, reply, 0)
            // Rethrows, on this side, an exception the service wrote into the reply.
            reply.readException()
        } catch (e: Throwable) {
            reply.recycle()
            throw e
        } finally {
            data.recycle()
        }
        return reply
    }

    private fun Parcel.writeOptionalBundle(bundle: Bundle?) {
        if (bundle == null) {
            writeInt(0)
        } else {
            writeInt(1)
            bundle.writeToParcel(this, 0)
        }
    }

    override fun storeInt(key: String?, value: Int) {
        // The value is written before the key, the opposite of the parameter order. The service
        // must read them in that same order.
        call(1) { writeInt(value); writeString(key) }.recycle()
    }

    override fun version(): String? {
        // Only the token is sent. The reply is recycled in the finally block even if readString
        // throws.
        val reply = call(2) {}
        return try { reply.readString() } finally { reply.recycle() }
    }

    override fun cancelTask(taskId: String?, metadata: Bundle?, callback: ResultCallback?) {
        // A null callback is written as a null binder, so the service receives no callback object.
        call(3) { writeString(taskId); writeOptionalBundle(metadata); writeStrongBinder(callback?.asBinder()) }.recycle()
    }

    override fun requestTask(taskId: String?, metadata: Bundle?, callback: ResultCallback?) {
        call(4) { writeString(taskId); writeOptionalBundle(metadata); writeStrongBinder(callback?.asBinder()) }.recycle()
    }

    override fun executeDataAction(data: String?, metadata: Bundle?, action: Bundle?, callback: ResultCallback?) {
        // metadata and action each go as a flag followed by the Bundle, so either may be null
        // independently.
        call(5) { writeString(data); writeOptionalBundle(metadata); writeOptionalBundle(action); writeStrongBinder(callback?.asBinder()) }.recycle()
    }

    override fun retryAction(metadata: Bundle?, action: Bundle?, callback: ResultCallback?) {
        call(6) { writeOptionalBundle(metadata); writeOptionalBundle(action); writeStrongBinder(callback?.asBinder()) }.recycle()
    }

    override fun sendDataAction(data: String?, metadata: Bundle?, action: Bundle?, callback: ResultCallback?) {
        call(7) { writeString(data); writeOptionalBundle(metadata); writeOptionalBundle(action); writeStrongBinder(callback?.asBinder()) }.recycle()
    }

    override fun authorize(clientId: String?, clientSecret: String?, data: Bundle?, callback: ResultCallback?) {
        // Writes both strings first, then the optional Bundle, then the callback binder.
        call(8) { writeString(clientId); writeString(clientSecret); writeOptionalBundle(data); writeStrongBinder(callback?.asBinder()) }.recycle()
    }

    override fun sendResponseAction(metadata: Bundle?, action: Bundle?, callback: ResultCallback?) {
        call(9) { writeOptionalBundle(metadata); writeOptionalBundle(action); writeStrongBinder(callback?.asBinder()) }.recycle()
    }

    override fun notifyPackageAction(packageName: String?, actionType: String?, options: Bundle?, callback: ResultCallback?) {
        // Writes two strings, then the options Bundle with its flag, then the callback.
        call(10) { writeString(packageName); writeString(actionType); writeOptionalBundle(options); writeStrongBinder(callback?.asBinder()) }.recycle()
    }

    override fun reportStatus(data: String?, metadata: Bundle?, action: Bundle?, callback: ResultCallback?) {
        // Uses the same layout as codes 5 and 7: string, two optional Bundles, callback.
        call(11) { writeString(data); writeOptionalBundle(metadata); writeOptionalBundle(action); writeStrongBinder(callback?.asBinder()) }.recycle()
    }
}
