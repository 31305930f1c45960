// Stand-in for ktor's non-public request view of a request builder (the one HttpCallValidator hands
// to its exception handlers while the request is still being built), under the app's renamed name.
package net.jalvovia.validation

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

/** The builder's method, url, attributes and headers as they stand; a request still being built has no call yet. */
class BuilderRequest(private val builder: HttpRequestBuilder) : HttpRequest {
    override val method: HttpMethod = builder.method
    override val url: Url = builder.url.build()
    override val attributes: Attributes = builder.attributes
    override val headers: Headers = builder.headers.build()
    override val call: HttpClientCall get() = throw IllegalStateException("The request is still being built and has no call")
    override val content: OutgoingContent
        get() = builder.body as? OutgoingContent ?: throw IllegalStateException("The body is not outgoing content yet: ${builder.body}")
    override val coroutineContext: CoroutineContext get() = builder.executionContext
}
