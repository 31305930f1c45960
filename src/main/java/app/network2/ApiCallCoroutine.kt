/*
 * Sends one HTTP request through HttpURLConnection and wraps the outcome in a DataState: the
 * response text on a 2xx status, otherwise the error stream text or an exception message. Query
 * parameters are appended to the URL before it is opened, headers are copied onto the request, and
 * a body is written only for POST and PUT. Non-2xx responses and non-I/O throwables are reported
 * to RemoteErrorLogger.
 */
package app.network2

import app.ads8.RemoteErrorLogger
import tech.jalvalor.core_sdk.core.appendQueryParams
import tech.jalvalor.core_sdk.network.DataState
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

internal class ApiCallCoroutine(
    private val url: String,
    private val method: String,
    private val queryParams: Map<String, String>?,
    private val headers: Map<String, String>?,
    private val body: Any?
) {

    suspend fun execute(): DataState<String> {
        var connection: HttpURLConnection? = null
        return try {
            DataState<String>(null, null, true)
            val fullUrl = URL(appendQueryParams(url, queryParams))
            val openedConnection = fullUrl.openConnection() as HttpURLConnection
            openedConnection.apply {
                requestMethod = method
                // Both timeouts are in milliseconds, so 10 * 1000 means ten seconds.
                connectTimeout = 10 * 1000
                readTimeout = 10 * 1000
                headers?.forEach { (key, value) -> setRequestProperty(key, value) }

                if (method == "POST" || method == "PUT") {
                    doOutput = true
                    // A null body is written as an empty string. Otherwise its toString() is sent
                    // as UTF-8.
                    outputStream.use { stream ->
                        stream.bufferedWriter(Charsets.UTF_8).use { writer ->
                            writer.write(body?.toString() ?: "")
                        }
                    }
                }
            }.connect()
            // Only a connection that got connected is disconnected on failure
            connection = openedConnection
            val responseCode = connection.responseCode
            // Only codes 200 through 299 count as success. If the stream or the read comes back
            // null, orEmpty turns it into an empty string.
            if (responseCode in 200..299) {
                DataState<String>(
                    connection.inputStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
                        .orEmpty()
                )
            } else {
                // errorStream can be null. In that case the log receives the text "null" and the
                // returned message falls back to "Unknown error".
                val errorString = connection.errorStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
                RemoteErrorLogger.saveErrorLog(
                    "$errorString", "GET_API_NON_SUCCESS_CALLBACK", "${connection.responseCode}",
                    "$body", "$headers", "$queryParams", url
                )
                val errorMessage = errorString ?: "Unknown error"
                DataState<String>(null, errorMessage)
            }
        } catch (t: Throwable) {
            // Every listed type is an IOException subclass, so all I/O and SSL failures skip
            // logging. Any other throwable is logged using only the first ten lines of its stack
            // trace.
            when (t) {
                is SocketTimeoutException,
                is ConnectException,
                is SocketException,
                is UnknownHostException,
                is SSLHandshakeException,
                is SSLPeerUnverifiedException,
                is SSLException,
                is IOException,
                    -> {}

                else -> {
                    RemoteErrorLogger.saveErrorLog(
                        t.stackTraceToString().lineSequence().take(10).joinToString("\n"),
                        traceKey = "GET_API_CALLING_EXCEPTION", requestBody = "$body",
                        requestHeaders = "$headers", requestParams = "$queryParams", requestEndpoint = url
                    )
                }
            }
            // Every caught throwable, whether logged or not, produces a failure state carrying its
            // message, which may be null.
            DataState<String>(null, "Unexpected error occurred: ${t.message}")
        } finally {
            // This also runs after a successful read, so the connection is released on both paths.
            connection?.disconnect()
        }
    }
}
