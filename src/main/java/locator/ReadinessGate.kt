package locator

import kotlinx.coroutines.CompletableDeferred

private val gate = CompletableDeferred<Unit>()

/** Opens once the admon mediation has finished starting; pause-time saving waits on it. */
fun readinessGate(): CompletableDeferred<Unit> = gate
