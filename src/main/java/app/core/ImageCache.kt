package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.sdk.util.AndroidEnvironment
import java.io.File
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The ad images: bitmaps kept in memory by url and as files in the app's cache folder, the urls
 * being downloaded, and the network environment that fetches them.
 */
class ImageCache(context: Context, val environment: AndroidEnvironment) {
    val directory = File(context.cacheDir, "draratix_images")
    val memoryCache: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap()
    val downloading: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Download attempts per image. */
    val retries = 3
}

/** The cache file of url. */
fun Logger2(cache: ImageCache, url: String): File = File(cache.directory, url.hashCode().toUInt().toString(16))

fun bitmapFromBytes(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

/** Writes the bitmap as PNG to url's cache file and keeps it in memory. */
fun saveBitmapToCache(bitmap: Bitmap, cache: ImageCache, url: String) {
    cache.directory.mkdirs()
    Logger2(cache, url).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    cache.memoryCache[url] = SoftReference(bitmap)
}
