/*
 * Suspends until the shared deferred completes, then returns its Boolean, with no timeout of its
 * own.
 */
package app.mediation2

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class ServiceFetcher(
    private val service: CompletableDeferred<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        return service.await()
    }
}
