/*
 * After a delay, releases the engine entry recorded for a key, then removes that key from tertiary
 * and extra.
 */
package app.core

import app.js.JsEngine
import app.parcel.FeatureHub
import kotlinx.coroutines.delay

internal class EvictCacheEntry(
    private val delayMillis: Long,
    private val cacheState: FeatureHub,
    private val key: String
) {
    suspend fun evict() {
        // Cancellation during the delay leaves every map untouched.
        delay(delayMillis)
        val scriptUrl = cacheState.extra[key]
        if (scriptUrl != null) {
            val cache = cacheState.primary as JsEngine
            cache.dispose(scriptUrl)
        }
        cacheState.tertiary.remove(key)
        cacheState.extra.remove(key)
    }
}
