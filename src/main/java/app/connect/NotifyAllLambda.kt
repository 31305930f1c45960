package app.connect

import kotlin.jvm.internal.Lambda

/** Case 0 reports a failure to every registered callback, case 1 a successful connection; otherwise returns the remote service version. */
internal class NotifyAllLambda(
    private val owner: IgniteServiceConnection,
    private val caseIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override operator fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                for (callback in owner.callbacks) {
                    callback.onDisconnected("Connection failed to unknown reason.")
                }
                return Unit
            }
            1 -> {
                for (callback in owner.callbacks) {
                    callback.onConnected()
                }
                return Unit
            }
            else -> {
                owner.logger?.logMessage("[Ignite Svc Cxn API] version()", 2)
                return owner.serviceApi?.version()
            }
        }
    }
}
