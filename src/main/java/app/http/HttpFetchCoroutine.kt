/*
 * Suspends until a GET request, opened through the client's connector with the client's merged
 * headers, resumes the continuation. The read action gets the success resumer, and a failure of
 * the launched work reaches the failure resumer through CallbackLambda kind 5.
 */
package app.http

import app.usercentrics.info.DispatchingLambda as ActionLambda
import app.net.ConnectionReadAction as HttpConnectorRequest
import app.support.CancelAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

@Suppress("UNCHECKED_CAST")
suspend fun CoroutineScope.fetchHttp(client: HttpService, url: String, headers: Map<String, String>): Any? = suspendCancellableCoroutine { cont ->
    val merged = client.buildHeaders(headers)
    val connector = client.connector
    val conn = connector.openConnection(merged, url)
    conn.requestMethod = "GET"
    val onSuccess = ContinuationResumer(cont, 1)
    val onError = ContinuationResumer(cont, 0)
    connector.executor.launchUi(HttpConnectorRequest(onSuccess, connector, conn, null) as suspend CoroutineScope.() -> Any?).onFailure(CallbackLambda(5, onError))
    val onAbort = ActionLambda(conn, 18)
    val cancelAction = CancelAction(onAbort)
    // On cancellation, the abort action built on the connection runs first, then the continuation
    // is cancelled with CancelledRequestException.
    cont.invokeOnCancellation(EventHandlerLambda(0, cancelAction, cont) as (Throwable?) -> Unit)
}
