package app.coroutines.state

import app.http.HttpResponse

/** Fetches the service templates (aggregator) of the given template ids in a language. */
interface StateFetcher {
    suspend fun fetchTemplates(language: String, ids: List<String>, headers: Map<String, String>): HttpResponse
}
