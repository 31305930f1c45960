package tech.jalvalor.core_sdk.network

import androidx.annotation.Keep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Makes network requests.
 *
 * This object provides a suspending function for executing HTTP requests with
 * headers, query parameters and body content on an IO dispatcher.
 */
object ApiClient {

    /**
     * Sends an HTTP request using the provided parameters on an IO dispatcher.
     *
     * @param fullUrl The full URL of the request.
     * @param method The HTTP method to use.
     * @param headers An optional map of HTTP headers to include in the request.
     * @param queryParams An optional map of query parameters.
     * @param body An optional object to include as the body of the request.
     * @return The result of the network request.
     */
    @Keep
    suspend fun request(
        fullUrl: String,
        method: String,
        headers: Map<String, String>?,
        queryParams: Map<String, String>? = null,
        body: Any? = null
    ): Any? =
        withContext(Dispatchers.IO) {
            // Arguments are passed by name, so the differing parameter order does not matter.
            // Running on Dispatchers.IO lets callers suspend here from any dispatcher.
            apiCall(
                fullUrl = fullUrl,
                method = method,
                queryParams = queryParams,
                headers = headers,
                body = body
            )
        }
}
