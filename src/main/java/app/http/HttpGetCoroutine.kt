package app.http

import app.dispatch.TaskScope
import app.net.HttpConnector
import u3.CommonUtils

suspend fun TaskScope.httpGetCoroutine(
    client: HttpService,
    url: String,
    headers: Map<String, String>
): Any? {
    // The thread check runs before any headers are built or any connection is opened.
    CommonUtils.assertMainThread()
    val allHeaders = client.buildHeaders(headers)
    val connection = client.connector.openConnection(allHeaders, url)
    connection.requestMethod = "GET"
    return HttpConnector.readResponse(connection)
}
