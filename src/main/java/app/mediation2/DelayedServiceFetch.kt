package app.mediation2

import Ic.S
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class DelayedServiceFetch(
    private val service: CompletableDeferred<Boolean>
) {
    /**
     * Hands S a value of 2000 and a block that awaits the shared deferred.
     */
    suspend operator fun invoke(scope: CoroutineScope) =
        S(
            2000L
        ) { ServiceFetcher(service)(this) }
}
