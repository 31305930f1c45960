/*
 * Turns one request step into the binder callback that parses the service's answers to it. An
 * authorisation step gets a session parser whose listener is the holder's payload. Every other
 * step is matched by its command's type to a callback built from that command's complete listener,
 * response callback and enabled flag.
 */
package app.details

import app.handler.EventHandler
import ignite.service.BaseResponseCallback

/**
 * Builds the binder callback that reads the service's answers to one request step, chosen by the
 * step's command.
 */
object IgniteCallbacks {
    /** The callback of an authorisation: the session goes to the holder's [PayloadHolder.payload]. */
    @JvmStatic
    fun create(holder: PayloadHolder, logger: EventHandler?): BaseResponseCallback =
        SessionJsonParser().apply { listener = holder.payload }

    /**
     * A command of no listed type throws IllegalArgumentException. Execute and cancel commands
     * must carry a response callback, or !! throws NullPointerException. A callback-only command
     * always gets false rather than its enabled flag.
     */
    @JvmStatic
    fun createCallback(command: Any, logger: EventHandler?): BaseResponseCallback = when (command) {
        is EnabledCompleteCommand -> ErrorResponseParser(logger, command.completeListener, command.enabled)
        is CallbackCommand -> AppDetailsCallback(logger, command.completeListener, command.responseCallback, command.enabled)
        is RetryCallbackCommand -> ApplicationListCallback(logger, command.completeListener, command.responseCallback, command.enabled)
        is ResponseCallbackCommand -> InventoryPackagesCallback(logger, command.completeListener, command.responseCallback, command.enabled)
        is ExecuteCallbackCommand -> PropertiesCallback(logger, command.completeListener, command.responseCallback!!, command.enabled)
        is CancelCallbackCommand -> TaskInfoCallback(logger, command.completeListener, command.responseCallback!!, command.enabled)
        is StatusCallbackCommand -> InstallResponseHandler(logger, command.completeListener, command.responseCallback, command.enabled)
        is CallbackOnlyCommand -> ActionResponseCallback(logger, command.completeListener, command.responseCallback, false)
        is SinkCommand -> JsonResponseHandler(command.completeListener, command.sink)
        else -> throw IllegalArgumentException("No callback for $command")
    }
}
