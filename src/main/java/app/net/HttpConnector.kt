package app.net

import app.coroutines.TaskDispatcher
import app.http.HttpResponse
import java.net.HttpURLConnection
import java.net.URL

/** Opens the consent code's HTTP connections and reads their responses; requests run on [executor]. */
class HttpConnector(@JvmField val executor: TaskDispatcher) {
    fun openConnection(headers: Map<String, String>, url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            headers.forEach { (name, value) -> setRequestProperty(name, value) }
        }

    companion object {
        /** Status, body (the error body for a failed status) and headers of the connection's response. */
        @JvmStatic
        fun readResponse(connection: HttpURLConnection): HttpResponse {
            val status = connection.responseCode
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
            val headers = connection.headerFields.filterKeys { it != null }.mapValues { it.value.joinToString(",") }
            return HttpResponse(status, body, headers)
        }
    }
}
