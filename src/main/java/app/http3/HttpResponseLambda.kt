/*
 * Calls fetchResponse on the response's call, casts the result to HttpClientCall, which throws
 * ClassCastException otherwise, and returns that call's response.
 */
package app.http3

import io.ktor.client.call.HttpClientCall as FlowRequest
import app.sdk.util.fetchResponse
import io.ktor.client.statement.HttpResponse as ResultCallback

suspend fun fetchHttpResponse(callback: ResultCallback): Any? {
    val request = callback.call.fetchResponse() as FlowRequest
    return request.response
}
