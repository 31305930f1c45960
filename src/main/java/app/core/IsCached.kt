package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun isCached(cachedBitmap: ImageCache, url: String): Boolean {
    return withContext(Dispatchers.IO) {
        // Checks that the memory entry still holds a bitmap, not only that the key exists.
        if (cachedBitmap.memoryCache[url]?.get() != null) true else Logger2(cachedBitmap, url).exists()
    }
}
