package app.flow3

import app.consent7.ConsentDataRepository
import consentapi.ConsentApi

internal class AcpConfigFetcher(
    private val config: ConsentDataRepository,
) {

    suspend fun fetch(): Any? {
        // Throws ClassCastException if api is not a ConsentApi.
        val api = config.api as ConsentApi
        val requestParams = config.getRequestParams()

        // Requests /tcfac/acp.json under the current base URL.
        return api.client.getVmp7Data("${api.baseUrlProvider.getBaseUrl()}/tcfac/acp.json", requestParams)
    }
}
