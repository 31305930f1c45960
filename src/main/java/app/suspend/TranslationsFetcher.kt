package app.suspend

import app.consent7.ConsentDataRepository
import consentapi.ConsentApi

internal class TranslationsFetcher(
    private val config: ConsentDataRepository,
    private val language: String,
) {
    suspend fun fetch(): Any? {
        val api = config.api as ConsentApi
        val requestParams = config.getRequestParams()

        // The language is inserted as given, so "de" requests translations-de.json.
        return api.client.getVmp7Data("${api.baseUrlProvider.getBaseUrl()}/translations/translations-$language.json", requestParams)
    }
}
