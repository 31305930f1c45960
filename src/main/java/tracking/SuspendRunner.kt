package tracking

import kotlinx.coroutines.Deferred

/**
 * Coroutine body that waits for the given deferred result.
 */
internal class SuspendRunner(
    private val target: Deferred<*>,
) {
    suspend operator fun invoke(): Any? {
        // Suspends until target completes and rethrows its failure or cancellation.
        return target.await()
    }
}
