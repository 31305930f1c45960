package app.coroutines

import ads.SdkState
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [body] through [TaskDispatcher.runTask] on [dispatcher], storing the outcome in
 * [deferredValue].
 *
 * Launched by [timeoutWrapper].
 *
 * @param dispatcher [TaskDispatcher] that runs the task.
 * @param body Suspendable lambda defining the work for this task.
 * @param deferredValue Container that will be populated with the completion result of [body].
 */
internal suspend fun CoroutineScope.executeTaskBody(

    dispatcher: TaskDispatcher,

    body: suspend CoroutineScope.() -> Any?,

    deferredValue: SdkState,
) {
    // Same delegation as executeTask; it runs inside the child launched by timeoutWrapper, so
    // cancelling that child stops body.
    dispatcher.runTask(body, deferredValue)
}
