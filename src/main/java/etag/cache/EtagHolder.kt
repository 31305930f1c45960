/*
 * Carries one cached response: etag key, max age, optional etag and body.
 */
package etag.cache

data class EtagHolder(
    val etagKey: String,
    val cacheMaxAge: Int,
    val etagValue: String?,
    val responseBody: String
)
