package app.coroutines

import ads.SdkState
import app.context2.withDefaultDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dispatcher responsible for launching coroutines onto the appropriate thread pools.
 *
 * [launchUi] runs its work on [asyncDispatcher], and [launchAsync] runs its work on
 * [mainDispatcher]. Both dispatchers are capped at parallelism == 1, so the tasks on each
 * of them run one at a time.
 *
 * @param mainDispatcher Dispatcher used by [launchAsync].
 * @param asyncDispatcher Dispatcher used by [launchUi].
 */
public class TaskDispatcher internal constructor(

    mainDispatcher: CoroutineDispatcher,

    asyncDispatcher: CoroutineDispatcher,
) {
    /** Sequential view of the main dispatcher; at most one coroutine is active at a time. */
    private val mainDispatcher = mainDispatcher.limitedParallelism(1)

    /** Sequential view of the async dispatcher; at most one coroutine is active at a time. */
    private val asyncDispatcher = asyncDispatcher.limitedParallelism(1)

    /**
     * Runs [body] as a coroutine on [asyncDispatcher] and returns an [SdkState] that will
     * be populated with the result once the coroutine completes.
     *
     * @param body Suspendable lambda containing the work to execute.
     * @return [SdkState] that can have callbacks registered to receive the result or error.
     */
    public fun launchUi(body: suspend CoroutineScope.() -> Any?): SdkState {
        val deferred = SdkState()
        // The state is returned before the coroutine runs. runTask reads the callbacks only once,
        // after body completes, so a callback registered after that point is not invoked here.
        asyncDispatcher.withDefaultDispatcher().launch { executeTask(this@TaskDispatcher, body, deferred) }
        return deferred
    }

    /**
     * Runs [body] as a coroutine on [mainDispatcher]. No result is returned to the caller.
     *
     * @param body Lambda containing the work to execute.
     */
    public fun launchAsync(body: () -> Unit) {
        // body is not suspending and its result is dropped. An exception it throws is not captured
        // in any SdkState.
        mainDispatcher.withDefaultDispatcher().launch { body() }
    }

    /**
     * Executes [body], captures the result (or failure) in [deferredValue], and fires the
     * registered callbacks.
     *
     * [kotlin.AssertionError] instances are re-thrown immediately without being
     * captured in [deferredValue]; all other exceptions are wrapped in [Result.failure].
     *
     * After completion:
     * - If a [SdkState.errorCallback] is registered it is cleared and, on failure, called
     *   with the caught [Throwable].
     * - If a [SdkState.addCallback] is registered it is cleared and, on success, called
     *   with the return value of [body].
     *
     * @param body Suspendable lambda to execute.
     * @param deferredValue Container to populate with the completion result.
     */
    internal suspend fun runTask(
        body: suspend CoroutineScope.() -> Any?,
        deferredValue: SdkState,
    ) {
        // runCatching catches every Throwable, including CancellationException, so a cancelled
        // body is stored as a failure and passed to errorCallback.
        val result = runCatching { body(TaskScope()) }
        // An AssertionError escapes before target is set, so neither callback fires for it.
        result.onFailure { e -> if (e is AssertionError) throw e }
        // target is set before either callback runs, so a callback that reads the state sees this
        // result.
        deferredValue.target = result
        deferredValue.errorCallback?.let { callback ->
            deferredValue.errorCallback = null
            result.exceptionOrNull()?.let(callback::invoke)
        }
        deferredValue.addCallback?.let { callback ->
            deferredValue.addCallback = null
            result.onSuccess(callback::invoke)
        }
    }
}
