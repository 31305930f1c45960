/*
 * Completion handler for an HTTP client, chosen by constructor. The one-argument form cancels the
 * client engine when a failure cause arrives. The two-argument form raises HttpResponseCancelled
 * on the client monitor for the given response. A null cause, meaning normal completion, does
 * nothing.
 */
package net.jalvovia.plugin

import kotlinx.coroutines.cancel
import io.ktor.client.HttpClient as NetworkClient
import io.ktor.client.statement.HttpResponse as ClientResponse
import io.ktor.client.utils.HttpResponseCancelled

class CloseOnErrorHandler private constructor(private val kind: Int, private val owner: NetworkClient, private val response: ClientResponse? = null) : (Throwable?) -> Unit {
    constructor(owner: NetworkClient) : this(kind = 0, owner = owner)
    constructor(owner: NetworkClient, response: ClientResponse) : this(kind = 1, owner = owner, response = response)
    override fun invoke(it: Throwable?) { when (kind) {
        0 -> { val cause = it; if (cause != null) owner.engine.cancel(null) }
        else -> { val cause = it; if (cause != null) owner.monitor.raise(HttpResponseCancelled, response!!) }
    } }
}
