package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun isCached(cachedBitmap: ImageCache, url: String): Boolean {
    return withContext(Dispatchers.IO) {
        // Only checks that the key exists, not that the memory entry still holds a bitmap.
        if (cachedBitmap.memoryCache.containsKey(url)) true else Logger2(cachedBitmap, url).exists()
    }
}
