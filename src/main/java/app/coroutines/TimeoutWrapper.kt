package app.coroutines

import ads.SdkState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Launches the task via [executeTaskBody] on a child coroutine of this scope and registers a
 * cancellation handler on the surrounding [kotlinx.coroutines.suspendCancellableCoroutine]
 * continuation.
 *
 * The continuation is never resumed, so this function suspends until the awaiting coroutine
 * is cancelled (e.g. because the `withTimeout` deadline in [delayedTask] fires). The child
 * coroutine is then cancelled as well.
 *
 * @param dispatcher [TaskDispatcher] that runs the task.
 * @param body Suspendable lambda containing the task's work.
 * @param deferredValue Container that will be populated with the task's completion result.
 */
internal suspend fun CoroutineScope.timeoutWrapper(

    dispatcher: TaskDispatcher,

    body: suspend CoroutineScope.() -> Any?,

    deferredValue: SdkState,
): Unit = suspendCancellableCoroutine { continuation ->
    val childJob = launch { executeTaskBody(dispatcher, body, deferredValue) }
    // The cause is forwarded only when it is a CancellationException. Any other cause cancels the
    // child with a null cause, which gives it a default CancellationException.
    continuation.invokeOnCancellation { t -> childJob.cancel(t as? CancellationException) }
}
