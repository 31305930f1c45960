package ignite.task.request

import app.handler.EventHandler
import ad.bridge.AdListenerBridge
import chain.TaskChain as CommandCompleteListener
import ignite.service.IgniteServiceApi

/**
 * Handler that forwards the listener to a queued command instead of calling the service directly.
 */
internal class DeferredHandler(service: IgniteServiceApi?, logger: EventHandler?) : TaskHandler(
    params = UnavailableData(4), service = service, logger = logger
) {

    private val queue = CommandCompleteListener(0.toByte(), 19)

    /**
     * Hands [listener] to the queued command and starts it, provided a service is set.
     *
     * @param listener The listener to be invoked with the results of this command's operation.
     */
    override fun dispatch(listener: CommandCompleteListener) {
        // Without a service, listener is dropped and the queued command never starts.
        service ?: return
        val callback = AdListenerBridge(listener, 17)
        // queue is shared across calls, and each call replaces its delegate. Only the latest
        // listener is bound when start runs.
        queue.delegate = callback
        queue.start()
    }
}
