package app.http3

import app.flow.FlowRequest
import app.sdk.util.fetchResponse

suspend fun fetchHttpResponse(callback: ResultCallback): Any? {
    // The cast throws ClassCastException if fetchResponse returns something other than a
    // FlowRequest.
    val request = fetchResponse(callback.createRequest()) as FlowRequest
    return request.result()
}
