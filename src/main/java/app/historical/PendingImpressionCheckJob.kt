/*
 * Wraps the client's pending-impression check as a suspend function type. Invoking it ignores the
 * scope, awaits the check, then logs completion.
 */
package app.historical

import app.download.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class PendingImpressionCheckJob(
    private val client: HistoricalClient,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine body on the default scope. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        client.checkAndUpdatePendingImpression()
        // Logged only if the check returns without throwing.
        Logger2.debug("Feature:", "HistoricalClient: Pending impression check completed")
    }
}
