/*
 * Fetches the ACP JSON document from the service's base URL with the repository's request headers,
 * and returns whatever the HTTP client's get yields.
 */
package app.flow3

import app.consent7.ConsentDataRepository
import app.state.ServiceHolder

internal class AcpConfigFetcher(
    private val config: ConsentDataRepository,
) {

    suspend fun fetch(): Any? {
        // Throws ClassCastException if api is not a ServiceHolder.
        val api = config.api as ServiceHolder
        val requestParams = config.buildHeaders()

        return api.httpClient.get("${api.endpoints.baseUrl()}/tcfac/acp.json", requestParams)
    }
}
