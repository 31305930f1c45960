/*
 * Deferred action that sends onDisconnected to one callback; a null callback makes it a no-op.
 */
package app.connect

import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback
import kotlin.jvm.internal.Lambda

internal class DisconnectLambda(private val callback: IConnectionCallback?) : Lambda<Any>(0), Function0<Any> {
    override operator fun invoke(): Any {
        callback?.onDisconnected()
        return Unit
    }
}
