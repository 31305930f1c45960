/*
 * Downloads one image URL off the main thread, caches the bitmap when one comes back, and returns
 * a success or failure result. The URL is held in the cache's downloading set for the whole
 * attempt, which the preload path checks to skip duplicates.
 */
package app.core

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadAndCacheImage(
    private val cache: ImageCache,
    private val url: String
) {
    suspend fun load(): ImageResult {
        cache.downloading.add(url)
        val resultBitmap: Bitmap? = try {
            val bitmap: Bitmap? = withContext(Dispatchers.IO) { fetchBitmap(cache, url) }

            // A null bitmap skips the save, so a failed fetch leaves nothing cached.
            if (bitmap != null) {
                withContext(Dispatchers.IO) { saveBitmapToCache(bitmap, cache, url) }
            }
            bitmap
        } finally {
            // Runs even if the fetch or save throws, so url never stays in downloading.
            cache.downloading.remove(url)
        }

        return if (resultBitmap != null) {
            SuccessResult(resultBitmap)
        } else {
            FailureResult(0, "Failed to download and cache image", null)
        }
    }
}
