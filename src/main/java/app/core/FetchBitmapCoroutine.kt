/*
 * Downloads a bitmap with GET requests, retrying until a 2xx StateHolder response yields one or
 * the cache's retries run out.
 */
package app.core

import android.graphics.Bitmap
import app.state2.performRequest
import app.state2.HttpConnectionOptions
import app.state2.StateHolder
import com.draratix.android.sdk.utility.DraraTixLog

suspend fun fetchBitmap(
    cachedBitmap: ImageCache,
    url: String
): Bitmap? {
    DraraTixLog.d("---fetchBitmap($url)")

    // With retries = 3 this makes at most three requests; with 0 or 1 it still makes one, because
    // the check follows each attempt.
    var tries = cachedBitmap.retries
    var bitmap: Bitmap? = null
    // every attempt uses up one try, successful or not
    do {
        val response = performRequest(
            url,
            HttpConnectionOptions(),
            "GET",
            cachedBitmap.environment,
            null
        ) { stream -> val bytes = stream.readBytes(); bitmapFromBytes(bytes) as Bitmap }

        if( response !is StateHolder || response.code<200 || response.code>299 ){
            DraraTixLog.e("error fetching bitmap $url")
        } else {
            bitmap = response.value as Bitmap?
        }
    } while (--tries > 0 && bitmap == null)

    return bitmap
}
