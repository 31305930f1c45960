/*
 * Decodes the file at Logger2's path for this cache and URL on the IO dispatcher, giving null if
 * decoding fails.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun decodeBitmapFile(cachedBitmap: ImageCache, url: String): Bitmap? {
    return withContext(Dispatchers.IO) {
        BitmapFactory.decodeFile(Logger2(cachedBitmap, url).absolutePath)
    }
}
