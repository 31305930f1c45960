/*
 * Carries ResultCallback calls across a binder in both directions. An incoming transaction reaches
 * onTransact, which checks the interface token, reads one string and hands both to dispatch, which
 * picks the method by code. Proxy does the reverse: it writes the token and the string and sends
 * the matching code. asInterface chooses between the local object and a Proxy.
 */
package ignite.service

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

/**
 * The receiving end of [ResultCallback]: every call is ignored unless a subclass takes it.
 * Codes 1 to 8 follow the order of [ResultCallback]'s methods.
 */
abstract class BaseResponseCallback : Binder(), ResultCallback {

    init {
        // Registers this object as the local interface for DESCRIPTOR. Because of this,
        // asInterface's queryLocalInterface returns this object within the process instead of
        // wrapping it in a Proxy.
        attachInterface(this, ResultCallback.DESCRIPTOR)
    }

    override fun asBinder(): IBinder = this

    override fun onStart(message: String?) {}

    override fun onProgress(message: String?) {}

    override fun onSuccess(message: String?) {}

    override fun onFinish(message: String?) {}

    override fun onError(message: String?) {}

    override fun onDebug(message: String?) {}

    override fun onInfo(message: String?) {}

    override fun onWarning(message: String?) {}

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == INTERFACE_TRANSACTION) {
            // INTERFACE_TRANSACTION asks for the binder's descriptor. The !! expects the caller to
            // have supplied a reply parcel.
            reply!!.writeString(ResultCallback.DESCRIPTOR)
            return true
        }
        // Codes other than 1 to 8 go to Binder's own handling, and its result is returned.
        if (code !in 1..8) return super.onTransact(code, data, reply, flags)
        // enforceInterface throws a SecurityException when the caller's token is not
        // ResultCallback.DESCRIPTOR.
        data.enforceInterface(ResultCallback.DESCRIPTOR)
        // Reads exactly one string, matching the one string Proxy.send writes after the token. For
        // example, code 3 ends in onSuccess.
        dispatch(this, code, data.readString())
        // Writing no exception lets the sender's reply.readException return normally. The reply is
        // null for one-way calls, hence the safe call.
        reply?.writeNoException()
        return true
    }

    private class Proxy(private val remote: IBinder) : ResultCallback {
        override fun asBinder(): IBinder = remote

        /**
         * Uses flags 0, a blocking call. readException rethrows any exception the other side wrote
         * into the reply.
         */
        private fun send(code: Int, message: String?) {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(ResultCallback.DESCRIPTOR)
                data.writeString(message)
                remote.transact(code, data, reply, 0)
                reply.readException()
            } finally {
                // The finally block returns both parcels to the pool even when transact or
                // readException throws.
                reply.recycle()
                data.recycle()
            }
        }

        override fun onStart(message: String?) = send(1, message)
        override fun onProgress(message: String?) = send(2, message)
        override fun onSuccess(message: String?) = send(3, message)
        override fun onFinish(message: String?) = send(4, message)
        override fun onError(message: String?) = send(5, message)
        override fun onDebug(message: String?) = send(6, message)
        override fun onInfo(message: String?) = send(7, message)
        override fun onWarning(message: String?) = send(8, message)
    }

    companion object {
        /** The local callback when the binder is in this process, else a proxy that sends to it. */
        @JvmStatic
        fun asInterface(binder: IBinder?): ResultCallback? {
            if (binder == null) return null
            // If the local interface is missing or is not a ResultCallback, the as? cast yields
            // null and a Proxy is built instead.
            return binder.queryLocalInterface(ResultCallback.DESCRIPTOR) as? ResultCallback ?: Proxy(binder)
        }

        private fun dispatch(callback: ResultCallback, code: Int, message: String?) {
            when (code) {
                1 -> callback.onStart(message)
                2 -> callback.onProgress(message)
                3 -> callback.onSuccess(message)
                4 -> callback.onFinish(message)
                5 -> callback.onError(message)
                6 -> callback.onDebug(message)
                // Only codes 1 to 8 reach dispatch, so the else branch handles exactly code 8.
                7 -> callback.onInfo(message)
                else -> callback.onWarning(message)
            }
        }
    }
}
