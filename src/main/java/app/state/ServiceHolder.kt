package app.state

import app.http.ConsentHttpClient

/** A consent API: the base url of its endpoints and the HTTP client its requests go through. */
class ServiceHolder(val endpoints: Endpoints, val httpClient: ConsentHttpClient) {
    fun interface Endpoints {
        fun baseUrl(): String
    }
}
