/*
 * Gives an ImageResult for a URL on the IO dispatcher, downloading and caching on a miss, or
 * reading the cache on a hit and failing with code 0 if that returns null.
 */
package app.core

import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchImage(cachedBitmap: ImageCache, url: String): ImageResult {
    return withContext(Dispatchers.IO) {
        DraraTixLog.d("fetching [${url}]")
        if (!isCached(cachedBitmap, url)) {
            DownloadAndCacheImage(cachedBitmap, url).load()
        } else loadCachedBitmap(cachedBitmap, url)?.let { SuccessResult(it) }
            ?: FailureResult(0, "Failed to retrieve image from cache", null)
    }
}
