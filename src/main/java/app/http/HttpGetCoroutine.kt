/*
 * Does the same GET setup as fetchHttp, but calls assertMainThread first and returns
 * HttpConnector.readResponse directly instead of suspending on a continuation.
 */
package app.http

import app.coroutines.TaskScope
import app.net.HttpConnector
import u3.assertMainThread

internal suspend fun TaskScope.httpGetCoroutine(
    client: HttpService,
    url: String,
    headers: Map<String, String>
): Any? {
    assertMainThread()
    val allHeaders = client.buildHeaders(headers)
    val connection = client.connector.openConnection(allHeaders, url)
    connection.requestMethod = "GET"
    return HttpConnector.readResponse(connection)
}
