package tech.jalvalor.core_sdk.network

import androidx.annotation.Keep
import kotlinx.coroutines.Dispatchers
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.withContext
import org.json.JSONObject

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
    ): DataState<String> =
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

/**
 * One HTTP exchange: the query parameters are URL-encoded onto [fullUrl]; a map body is sent as
 * JSON, any other body as its text. A 2xx answer gives its text as data, anything else an error.
 */
private fun apiCall(
    fullUrl: String,
    method: String,
    queryParams: Map<String, String>?,
    headers: Map<String, String>?,
    body: Any?
): DataState<String> {
    var connection: HttpURLConnection? = null
    return try {
        val query = queryParams.orEmpty().entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val url = if (query.isEmpty()) fullUrl else fullUrl + (if ('?' in fullUrl) "&" else "?") + query
        connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
        if (body != null && method != "GET") {
            val text = if (body is Map<*, *>) JSONObject(body).toString() else body.toString()
            connection.doOutput = true
            connection.outputStream.use { it.write(text.toByteArray()) }
        }
        val code = connection.responseCode
        if (code in 200..299) {
            DataState(data = connection.inputStream.bufferedReader().use { it.readText() })
        } else {
            DataState(error = "HTTP $code")
        }
    } catch (e: Throwable) {
        DataState(error = e.toString())
    } finally {
        connection?.disconnect()
    }
}
