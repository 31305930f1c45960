/*
 * Warms the image cache for one URL: it logs and returns early when a download is already running
 * or the image is cached, and otherwise downloads it and returns the ImageResult.
 */
package app.core

import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PreloadImage(
    private val cache: ImageCache,
    private val url: String
) {
    suspend fun preload(): Any {
        if (cache.downloading.contains(url)) {
            DraraTixLog.d("Image $url download already in progress")
            return Unit
        }

        val isImageCached = withContext(Dispatchers.IO) { isCached(cache, url) }

        return if (!isImageCached) {
            withContext(Dispatchers.IO) { DownloadAndCacheImage(cache, url).load() }
        } else DraraTixLog.d("Image $url already cached")
    }
}
