package app.state

import app.http.ConsentHttpClient
import app.http.HttpResponse

/** A consent API: the base url of its endpoints and the HTTP client its requests go through. */
class ServiceHolder(val endpoints: Endpoints, val httpClient: ConsentHttpClient) {
    fun interface Endpoints {
        fun baseUrl(): String
    }

    /** The languages list of one settings id and version, beside that version's per-language settings files. */
    fun get(settingsId: String, version: String, headers: Map<String, String>?): HttpResponse =
        httpClient.get("${endpoints.baseUrl()}/settings/$settingsId/$version/languages.json", headers)
}
