/*
 * Fetches UsercentricsSettings through the cached repository base, with the cache keyed by
 * language, and records whether the last fetch succeeded. fetchSettings stores the requested
 * language before fetching, so getKey gives a per-language key. It then builds the settings URL
 * from the base endpoint and the parameters and decodes the response body.
 */
package app.consent7

import app.factory.NetworkStrategy
import app.http.HttpResponse
import app.logging.Logger2
import app.state.ServiceHolder
import json.JsonParser
import json.JsonProvider
import coroutine.state.CachedRepository
import com.usercentrics.sdk.core.settings.SettingsInitializationParameters
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import cyvonix.CyvoNix
import kotlinx.serialization.decodeFromString

internal class SettingsRepository(
    private val networkClient: ServiceHolder,
    jsonParser: JsonParser,
    logger: Logger2,
    cyvoNixStorage: CyvoNix,
    networkStrategy: NetworkStrategy
) : CachedRepository<UsercentricsSettings>(logger, cyvoNixStorage, networkStrategy) {
    /**
     * Set on every fetchSettings call and false until the first one.
     */
    var isSuccessful: Boolean = false
    private var language: String = "en"

    override fun getKey(): String {
        return "settings-$language"
    }

    suspend fun fetchSettings(parameters: SettingsInitializationParameters): UsercentricsSettings {
        // getKey reads language, so it is set before the fetch.
        language = parameters.c
        val forceRefresh = parameters.e
        val response = fetchResponse(forceRefresh) {
            val map = buildHeaders()
            // With a of "x", b of "y" and language "de", the path under the base URL is
            // /settings/x/y/de.json.
            val url = "${networkClient.endpoints.baseUrl()}/settings/${parameters.a}/${parameters.b}/${language}.json"
            networkClient.httpClient.get(url, map)
        }
        // Without forceRefresh, only a 200 response counts as successful
        var success = true
        if (!forceRefresh) {
            val c = response.statusCode
            if (c != 200) {
                success = false
            }
        }
        isSuccessful = success
        val body = response.body
        val jsonConfig = JsonProvider.json
        return jsonConfig.decodeFromString<UsercentricsSettings>(body)
    }
}
