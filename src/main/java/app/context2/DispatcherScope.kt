package app.context2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** A scope whose coroutines run on this dispatcher; one failing task does not cancel the others. */
fun CoroutineDispatcher.withDefaultDispatcher(): CoroutineScope = CoroutineScope(this + SupervisorJob())
