/*
 * Sends GET requests to urlString until one returns HTTP 200, waiting longer after each failed
 * try. The attempt counter lives in the caller's Ref.IntRef, so the caller can read how many tries
 * were used. The result is true on a 200 and false when attempts reach maxRetries or the URL
 * cannot be built.
 */
package app.ad.support

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import java.net.HttpURLConnection
import java.net.URL

/**
 * Coroutine that performs network requests and manages connection close
 */
class HttpRetryCheck(
    val urlString: String,
    val attempts: Ref.IntRef,
    val maxRetries: Int
) {
    
    suspend fun invoke(): Boolean {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlString)
            // Any non-200 code or exception falls through to a wait of 2^attempts seconds before
            // the counter goes up. Starting from 0 with maxRetries 3, the waits are 1, 2 and 4
            // seconds, then the method returns false.
            while (attempts.element < maxRetries) {
                try {
                    connection = url.openConnection() as HttpURLConnection
                    connection.addRequestProperty("Connection", "close")
                    connection.requestMethod = "GET"
                    connection.connect()
                    
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        connection.disconnect()
                        return true
                    }
                } catch (e: Throwable) {
                    // Try again if we got an exception
                } finally {
                    connection?.disconnect()
                }
                
                // Exponential backoff based on attempt count
                delay((2.0.pow(attempts.element).toLong()) * 1000L)
                attempts.element = attempts.element + 1
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine during delay stops the check instead of
            // being treated as an ordinary failure.
            throw e
        } catch (e: Throwable) {
            // Any other failure ends the check unsuccessfully
        } finally {
            connection?.disconnect()
        }
        return false
    }
}
