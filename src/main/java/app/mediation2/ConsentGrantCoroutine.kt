/*
 * Marks consent as granted on the decision maker, then runs its consent handler; invoke lets this
 * object be used as a suspend lambda that takes a scope.
 */
package app.mediation2

import app.download.Logger2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ConsentGrantCoroutine(
    private val model: AdDecisionMaker,
    continuation: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        Logger2.debug("MultiMediation:", "consent: got grant consent call")
        model.consentGranted = true
        model.handleConsent()
    }

}
