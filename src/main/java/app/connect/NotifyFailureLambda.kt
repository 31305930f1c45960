package app.connect

import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback
import kotlin.jvm.internal.Lambda

/** Reports the connection result to one callback: case 0 a failure, any other case a successful connection. */
internal class NotifyFailureLambda(
    private val callback: IConnectionCallback,
    private val caseIndex: Int
) : Lambda<Any>(0), Function0<Any> {
    override operator fun invoke(): Any {
        when (caseIndex) {
            0 -> callback.onDisconnected("Connection failed to unknown reason.")
            else -> callback.onConnected()
        }
        return Unit
    }
}
