/*
 * Fetches the translations JSON for one language code, which is put into the file name, from the
 * service's base URL with the repository's headers.
 */
package app.suspend

import app.consent7.ConsentDataRepository
import app.state.ServiceHolder

internal class TranslationsFetcher(
    private val config: ConsentDataRepository,
    private val language: String,
) {
    suspend fun fetch(): Any? {
        val api = config.api as ServiceHolder
        val requestParams = config.buildHeaders()

        return api.httpClient.get("${api.endpoints.baseUrl()}/translations/translations-$language.json", requestParams)
    }
}
