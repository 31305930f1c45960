package app.coroutines

import ads.SdkState
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [body] through [TaskDispatcher.runTask] on [dispatcher], storing the outcome in
 * [deferredValue].
 *
 * Launched by [TaskDispatcher.launchUi].
 *
 * @param dispatcher [TaskDispatcher] that runs the task.
 * @param body Suspendable lambda returning the task's result to be executed.
 * @param deferredValue Container that will be populated with the completion result of [body].
 */
internal suspend fun CoroutineScope.executeTask(

    dispatcher: TaskDispatcher,

    body: suspend CoroutineScope.() -> Any?,

    deferredValue: SdkState,
) {
    // Delegates straight to runTask, which fires the callbacks of deferredValue on the dispatcher
    // that launched this coroutine.
    dispatcher.runTask(body, deferredValue)
}
