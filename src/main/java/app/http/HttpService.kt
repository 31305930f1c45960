package app.http

import app.net.HttpConnector

/** The consent code's HTTP service: its connector and the headers every request carries. */
class HttpService(@JvmField val connector: HttpConnector, private val defaultHeaders: Map<String, String>) {
    /** The default headers, overridden by the request's own. */
    fun buildHeaders(headers: Map<String, String>): Map<String, String> = defaultHeaders + headers
}
