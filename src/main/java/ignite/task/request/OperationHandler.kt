/*
 * Picks one of nine request paths by the integer operation, and params must be the matching
 * parameter type for that path or the cast fails. Paths 0 to 6 wrap the listener in a command
 * object together with the logger, write the session's client token into the metadata bundle, and
 * then call the service. Path 7 sends package options without a token. Any other value, including
 * the default 8, re-authenticates through the session. When the service or session is missing,
 * dispatch returns before the listener is wrapped, so it is never told.
 */
package ignite.task.request

import app.actions2.IgniteSession
import app.actions2.ErrorIgnoringAction
import app.actions2.NoOpAction
import app.actions2.SessionCallback
import app.details.AbstractLogListener
import app.details.CallbackCommand
import app.details.CallbackOnlyCommand
import app.details.CancelCallbackCommand
import app.details.EnabledCompleteCommand
import app.details.ExecuteCallbackCommand
import app.details.IgniteServiceActionTask
import app.details.ResponseCallbackCommand
import app.details.RetryCallbackCommand
import app.details.SinkCommand
import app.details.StatusCallbackCommand
import app.details.IgniteCallbacks
import async.Runner
import app.handler.EventHandler
import chain.TaskChain as CommandCompleteListener
import ignite.service.IgniteServiceApi
import json.JsonUtils

/**
 * Sends one of several service requests, selected by [operation], and reports the outcome to a listener.
 */
internal class OperationHandler(
    params: JsonUtils,
    service: IgniteServiceApi? = null,
    logger: EventHandler? = null,
    session: IgniteSession? = null,
    val operation: Int = 8
) : TaskHandler(params, service, logger, session) {

    /**
     * Sends the request that [operation] selects.
     *
     * @param listener The listener to be invoked with the results of this command's operation.
     */
    override fun dispatch(listener: CommandCompleteListener) {
        // A mismatch between operation and the runtime type of params throws ClassCastException
        // here rather than returning quietly.
        when(operation) {
            0 -> {
                val params = params as TaskParams
                // A null service ends dispatch before the listener is wrapped, so the listener
                // gets no result at all.
                val service = (service ?: return)
                val wrapper = IgniteCallbacks.createCallback(
                    EnabledCompleteCommand(listener, params.expirationHandled),
                    logger
                )
                // The !! throws NullPointerException for a null metadata even though the field is
                // nullable. The token is put into the same bundle the params hold, so the caller's
                // bundle is changed.
                val metadata = params.metadata!!.also { addClientToken(it) }
                service.requestTask(params.taskId, metadata, wrapper)
            }
            1 -> {
                // The same cast, null-service and token steps as path 0, but CallbackCommand also
                // carries the app's own response callback.
                val params = params as DataParams
                val service = (service ?: return)
                val wrapper = IgniteCallbacks.createCallback(
                    CallbackCommand(listener, params.callback, params.expirationHandled),
                    logger
                )
                val metadata = params.metadata!!.also { addClientToken(it) }
                service.sendDataAction(params.data, metadata, params.action, wrapper)
            }
            2 -> {
                // Retry path. No data string is sent, only the metadata and action bundles.
                val params = params as CallbackParams
                val service = (service ?: return)
                val wrapper = IgniteCallbacks.createCallback(
                    RetryCallbackCommand(listener, params.callback, params.expirationHandled),
                    logger
                )
                val metadata = params.metadata!!.also { addClientToken(it) }
                service.retryAction(metadata, params.action, wrapper)
            }
            3 -> {
                // Same shape as path 2, with ResponseCallbackCommand wrapping the listener.
                val params = params as ResponseParams
                val service = (service ?: return)
                val wrapper = IgniteCallbacks.createCallback(
                    ResponseCallbackCommand(listener, params.callback, params.expirationHandled),
                    logger
                )
                val metadata = params.metadata!!.also { addClientToken(it) }
                service.sendResponseAction(metadata, params.action, wrapper)
            }
            4 -> {
                // Same fields as path 1, but the request goes to executeDataAction through
                // ExecuteCallbackCommand.
                val params = params as DataCallbackParams
                val service = (service ?: return)
                val wrapper = IgniteCallbacks.createCallback(
                    ExecuteCallbackCommand(listener, params.callback, params.expirationHandled),
                    logger
                )
                val metadata = params.metadata!!.also { addClientToken(it) }
                service.executeDataAction(params.data, metadata, params.action, wrapper)
            }
            5 -> {
                // Cancel path, keyed by taskId, with no action bundle.
                val params = params as TaskCallbackParams
                val service = (service ?: return)
                val wrapper = IgniteCallbacks.createCallback(
                    CancelCallbackCommand(listener, params.callback, params.expirationHandled),
                    logger
                )
                val metadata = params.metadata!!.also { addClientToken(it) }
                service.cancelTask(params.taskId, metadata, wrapper)
            }
            6 -> {
                val params = params as DataMetadataParams
                val service = (service ?: return)
                val wrapper = IgniteCallbacks.createCallback(
                    StatusCallbackCommand(listener, params.callback, params.expirationHandled),
                    logger
                )
                // DataMetadataParams declares metadata non-null, so no !! is needed; the token is
                // still written into it.
                val metadata = params.metadata.also { addClientToken(it) }
                service.reportStatus(params.data, metadata, params.action, wrapper)
            }
            7 -> {
                val params = params as PackageActionParams
                val service = (service ?: return)
                val wrapper = IgniteCallbacks.createCallback(
                    CallbackOnlyCommand(listener, params.callback),
                    logger
                )
                // Options go out unchanged with no client token, and CallbackOnlyCommand receives
                // no expiration flag.
                val options = params.options
                service.notifyPackageAction(params.packageName, params.actionType, options, wrapper)
            }
            else -> {
                // Re-authentication
                val params = params as TargetCallbackParams
                // Re-authentication needs the session rather than the service. A null session
                // returns without notifying anyone.
                val session = (session ?: return)
                // The wrapper is created with a null logger, unlike the service paths.
                val wrapper = IgniteCallbacks.createCallback(SinkCommand(listener, params.targetCallback), null)
                val isAuthenticated = session.isAuthenticated
                val sessionLogger = session.logger
                // An unauthenticated session only logs the message at level 1. The wrapper is
                // never invoked and no job runs.
                if (!isAuthenticated) {
                    sessionLogger?.logMessage(
                        "[Ignite Svc Cxn API] try to call reAuthenticate before authentication",
                        1
                    )
                } else {
                    // Only a wrapper that is an AbstractLogListener receives the SessionCallback,
                    // before the job starts. Other wrappers skip this step.
                    if (wrapper is AbstractLogListener) {
                        wrapper.onRecordReady(SessionCallback(session, NoOpAction.instance, ErrorIgnoringAction.instance))
                    }
                    val job = IgniteServiceActionTask(session, session.id, wrapper, 3)
                    // The job runs through Runner with the session's logger, not the handler's
                    // logger.
                    Runner.run(Unit, sessionLogger, job)
                }
            }
        }
    }
}
