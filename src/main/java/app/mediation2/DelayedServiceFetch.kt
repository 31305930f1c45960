package app.mediation2

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class DelayedServiceFetch(
    private val service: CompletableDeferred<Boolean>
) {
    /**
     * Waits up to 2000 ms for the shared deferred; null when it has not completed by then.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        withTimeoutOrNull(
            2000L
        ) { ServiceFetcher(service)(this) }
}
