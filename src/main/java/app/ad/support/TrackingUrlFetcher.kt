/*
 * Fetches a tracking URL with a GET on the IO dispatcher and returns the response body as one
 * string, or an empty string on failure. Every retry opens a fresh HttpURLConnection. A failed or
 * non-200 attempt waits with doubling delays before the next.
 */
package app.ad.support

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.pow

internal object TrackingUrlFetcher {

    /**
     * Opens [trackingUrl] and returns the response string.
     * Makes up to 5 attempts with exponential backoff.
     * Returns an empty string if the URL is empty, the connection cannot be opened
     * or all attempts fail.
     */
    suspend fun fetchTrackingUrl(trackingUrl: String?): String{
        if (trackingUrl != "" && trackingUrl != null) {
            // The URL is built before the try blocks, so a malformed non-empty string throws to
            // the caller instead of yielding an empty string.
            val url = URL(trackingUrl)
            return withContext(Dispatchers.IO) {
                var urlConnection: HttpURLConnection
                try {
                    // A connection object is opened here and replaced with a fresh one for each later attempt.
                    urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.addRequestProperty("Connection", "close")
                } catch (e: Throwable) {
                    return@withContext ""
                }

                try {
                    for (retryCount in 0 until 5) {
                        try {
                            if (retryCount > 0) {
                                urlConnection.disconnect()
                                urlConnection = url.openConnection() as HttpURLConnection
                                urlConnection.addRequestProperty("Connection", "close")
                            }
                            urlConnection.requestMethod = "GET"

                            // Reading responseCode sends the request. Any status other than 200,
                            // such as 204 or 500, counts as a failed attempt and is retried.
                            if (urlConnection.responseCode == 200) {
                                val isr = InputStreamReader(urlConnection.inputStream)
                                val reader = BufferedReader(isr)
                                val response = StringBuilder()
                                // forEachLine drops line terminators, so a two-line body "a" then
                                // "b" comes back as "ab".
                                reader.forEachLine { response.append(it) }
                                reader.close()
                                urlConnection.disconnect()
                                return@withContext response.toString()
                            }
                        } catch (e: Throwable) {
                        }
                        // Waits 1, 2, 4, 8 and 16 seconds after attempts 0 to 4. The wait also
                        // follows the last attempt, so a total failure takes at least 31 seconds
                        // before returning.
                        delay(1000L * 2.0.pow(retryCount).toLong())
                    }
                    urlConnection.disconnect()
                } catch (e: Throwable) {
                } finally {
                    urlConnection.disconnect()
                }
                return@withContext ""
            }
        } else {
            return ""
        }
    }
}
