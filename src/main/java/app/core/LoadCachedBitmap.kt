/*
 * Returns the bitmap from the memory cache entry if its reference still holds one, otherwise
 * decodes it from disk.
 */
package app.core

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCachedBitmap(cachedBitmap: ImageCache, url: String): Bitmap? {
    return withContext(Dispatchers.IO) {
        (cachedBitmap.memoryCache[url]?.get() as Bitmap?) ?: decodeBitmapFile(cachedBitmap, url)
    }
}
