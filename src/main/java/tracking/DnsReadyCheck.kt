package tracking

import java.net.InetAddress

/** Whether the tracking server's host name resolves yet (DNS can lag behind a fresh network). */
object DnsReadyCheck {
    private const val HOST = "track.analytics.example"

    /** Tries the lookup up to maxRetries + 1 times, a second apart; blocks, so call it off the main thread. */
    fun isReady(maxRetries: Int): Boolean {
        for (attempt in 0..maxRetries) {
            try {
                InetAddress.getByName(HOST)
                return true
            } catch (e: Exception) {
                if (attempt < maxRetries) Thread.sleep(1000)
            }
        }
        return false
    }
}
