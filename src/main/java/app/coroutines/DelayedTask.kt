package app.coroutines

import ads.SdkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Runs [body] inside [kotlinx.coroutines.withTimeout] with a [delayMs]-millisecond deadline.
 *
 * Inside the `withTimeout` block, [timeoutWrapper] launches the actual task and suspends
 * the current coroutine until it is cancelled. When [delayMs] milliseconds have passed, the
 * `withTimeout` machinery throws a [kotlinx.coroutines.TimeoutCancellationException],
 * cancelling the task's coroutine via the cancellation handler set up in [timeoutWrapper].
 *
 * @param delayMs Time in milliseconds after which the task is cancelled.
 * @param dispatcher [TaskDispatcher] that runs the task.
 * @param body Suspendable lambda defining the task to execute.
 * @param deferredValue Container that will be populated with [body]'s completion result.
 */
internal suspend fun CoroutineScope.delayedTask(
    delayMs: Long,

    dispatcher: TaskDispatcher,

    body: suspend CoroutineScope.() -> Any?,

    deferredValue: SdkState,
) {
    // timeoutWrapper never resumes, so unless cancelled sooner this always ends in
    // TimeoutCancellationException after delayMs, even when body finished earlier. A delayMs of
    // zero or less times out at once.
    withTimeout(delayMs) { timeoutWrapper(dispatcher, body, deferredValue) }
}
