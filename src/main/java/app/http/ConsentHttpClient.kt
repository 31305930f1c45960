package app.http

/** The consent code's HTTP client: a GET with headers, and a send of a body to a url. */
interface ConsentHttpClient {
    fun get(url: String, headers: Map<String, String>?): HttpResponse

    fun send(url: String, body: String, headers: Map<String, String>?): HttpResponse
}
