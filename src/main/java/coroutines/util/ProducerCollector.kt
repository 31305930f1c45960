package coroutines.util

import io.ktor.client.engine.ClientEngineClosedException as NoSuchElementCollectorException
import io.ktor.client.engine.HttpClientEngine as EngineScope
import io.ktor.client.engine.HttpClientEngine as RequestEngine
import io.ktor.client.engine.HttpClientEngine as RequestExecutor
import io.ktor.client.request.HttpRequestData as RequestData
import io.ktor.util.InternalAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Builds the block that executes [requestData] on [engine], failing when the engine's job is no longer active.
 */
@OptIn(InternalAPI::class)
fun executeIfActive(engine: RequestEngine, requestData: RequestData): suspend CoroutineScope.() -> Any? = {
    val job = (engine as EngineScope).coroutineContext[Job]
    if (!(job?.isActive ?: false)) {
        // A missing job counts as inactive, so an engine without a Job in its context always fails
        // here.
        throw NoSuchElementCollectorException()
    }
    (engine as RequestExecutor).execute(requestData)
}
