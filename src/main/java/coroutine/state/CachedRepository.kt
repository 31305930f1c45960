/*
 * fetchResponse takes a fetch lambda whose result it casts to HttpResponse, chooses between that
 * response and the stored body, and stores fresh 200 responses with their ETag and max-age;
 * fetchContent returns only the body of whatever fetchResponse chose.
 */
package coroutine.state

import app.factory.NetworkStrategy
import app.http.HttpResponse
import app.logging.Logger2
import cyvonix.CyvoNix as StorageCyvoNix
import etag.cache.CyvoNix
import etag.cache.EtagHolder

/**
 * A repository whose responses are kept in the ETag cache under [getKey]: the network answers
 * unless the strategy is cache first; a 304, or a failure with a stored copy, answers from the cache.
 */
internal abstract class CachedRepository<T>(
    logger: Logger2,
    cyvoNixStorage: StorageCyvoNix,
    val networkStrategy: NetworkStrategy
) : CyvoNix(logger, cyvoNixStorage) {

    suspend fun fetchResponse(forceRefresh: Boolean, fetch: suspend () -> Any?): HttpResponse {
        val hasCopy = getEtagValue().isNotEmpty()
        // A forced refresh skips the cache-first shortcut, and without a stored ETag there is
        // nothing to read, so the network is tried.
        if (!forceRefresh && hasCopy && networkStrategy.cacheFirst) {
            return HttpResponse(200, readResponseBody(), emptyMap())
        }
        val response = try {
            fetch() as HttpResponse
        } catch (e: Exception) {
            // A forced refresh never falls back, so its errors reach the caller.
            if (forceRefresh || !hasCopy) throw e
            logger.logWarning("Failed to fetch ${getKey()}, using the cached copy", e)
            return HttpResponse(200, readResponseBody(), emptyMap())
        }
        if (response.statusCode == 304) {
            // A 304 keeps the server's headers but is reported as 200 with the stored body.
            return HttpResponse(200, readResponseBody(), response.headers)
        }
        if (response.statusCode == 200) {
            // For example, "public, max-age=600" stores 600, and a missing header or one without
            // max-age stores 0.
            val maxAge = Regex("max-age=(\\d+)").find(response.headers["cache-control"].orEmpty())
            val etag = response.headers["etag"]
            cyvoNixStorage.store(
                EtagHolder(getKey(), maxAge?.groupValues?.get(1)?.toInt() ?: 0, etag, response.body)
            )
        }
        return response
    }

    suspend fun fetchContent(forceRefresh: Boolean, fetch: suspend () -> Any?): String =
        fetchResponse(forceRefresh, fetch).body
}
