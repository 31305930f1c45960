package coroutines.util

import app.flow.NoSuchElementCollectorException
import app.ktor.client.RequestData
import app.ktor.engine.RequestExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Builds the block that executes [requestData] on [engine], failing when the engine's job is no longer active.
 */
fun executeIfActive(engine: RequestEngine, requestData: RequestData): suspend CoroutineScope.() -> Any? = {
    val job = (engine as EngineScope).coroutineContext[Job]
    if (!(job?.isActive ?: false)) {
        // A missing job counts as inactive, so an engine without a Job in its context always fails
        // here.
        throw NoSuchElementCollectorException()
    }
    (engine as RequestExecutor).execute(requestData)
}
