/*
 * One callback type whose constructor arguments mean different things by entry point. As a Volley
 * listener it AES-decrypts a Base64 response with the CryptoPool slot chosen by index and reports
 * to a ConfigListener. As a ListenerSet event it sends player events, and as a critical section it
 * reschedules transport work. source and callback are cast on each path, so the caller must pass
 * the types that path expects.
 */
package app.download

import android.util.Base64
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.android.volley.Response
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import javax.crypto.Cipher

class DecryptedResponseListener(
    private val source: Any?,
    private val callback: Any?,
    private val index: Int,
    private val mode: Int
) : Response.Listener<String?>, SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?> {

    /**
     * Fixes mode 3, which takes the else branch in invoke.
     */
    constructor(source: Player.PositionInfo, callback: Player.PositionInfo, index: Int) : this(source, callback, index, 3)

    override fun invoke(listener: Any) {
        when (mode) {
            2 -> (listener as AnalyticsListener).onMediaItemTransition(
                source as AnalyticsListener.EventTime,
                callback as MediaItem,
                index
            )

            else -> {
                val positionListener = listener as Player.Listener
                positionListener.onPositionDiscontinuity(index)
                // Both the reason-only overload and the old/new position overload are called, so a
                // listener implementing either one receives the event.
                positionListener.onPositionDiscontinuity(source as Player.PositionInfo, callback as Player.PositionInfo, index)
            }
        }
    }

    override fun execute(): Any? {
        (source as WorkScheduler).schedule(callback as TransportContext, index + 1, false)
        return null
    }

    override fun onResponse(response: String?) {
        Logger2.debug(
            "Util:",
            "DownloadManager: Download successful for source " + source as String?
        )
        val c = callback as ConfigListener

        // A null, empty or literal "null" body becomes a failure with an empty message.
        if (response != null && response.length != 0 && response != "null") {
            // The slot must match the one used to encrypt; signRequest passes its sigTimestamp as
            // index, so ts 1000 gives slot 1000 % 4 = 0.
            val keyIndex =
                index % CryptoPool.keys.size

            val cipher = CryptoPool.ciphers.get(keyIndex)

            cipher.init(
                Cipher.DECRYPT_MODE,
                CryptoPool.secretKeys.get(keyIndex),
                CryptoPool.ivSpecs.get(keyIndex)
            )

            val decryptedMessage = try {
                String(
                    cipher.doFinal(Base64.decode(response, 0)),
                    Charsets.UTF_8
                )
            } catch (e: Exception) {
                c.onFailure("")
                return
            }

            c.onSuccess(decryptedMessage)
        } else {
            c.onFailure("")
        }
    }
}
