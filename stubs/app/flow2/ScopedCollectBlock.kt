// Stand-in for kotlinx-coroutines' non-public collect block of its transform-latest channel flow
// (the lambda ScopedChannelFlow.flowCollect runs in coroutineScope), under the app's renamed name:
// each upstream value cancels the transform still running for the previous one, then runs the
// flow's block for the new value in a new child coroutine, started undispatched.
package app.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class ScopedCollectBlock(
    private val owner: ScopedChannelFlow,
    private val collector: FlowCollector<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val transform = owner.block as suspend (FlowCollector<Any?>, Any?) -> Unit
        var previous: Job? = null
        (owner.upstream() as kotlinx.coroutines.flow.Flow<Any?>).collect { value ->
            previous?.apply {
                cancel(CancellationException("Child of the scoped flow was cancelled"))
                join()
            }
            previous = scope.launch(start = CoroutineStart.UNDISPATCHED) { transform(collector, value) }
        }
    }
}
