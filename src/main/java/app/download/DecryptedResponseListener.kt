package app.download

import android.util.Base64
import c1.t_2
import com.android.volley.Response
import io.bidmachine.media3.common.MediaItem
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector
import javax.crypto.Cipher
import n1.q0
import n1.r0

class DecryptedResponseListener(
    private val source: Any?,
    private val callback: Any?,
    private val index: Int,
    private val mode: Int
) : Response.Listener<String?>, k1.b<Any?>, ListenerSet.Event<Any?>, h2.i {

    constructor(source: r0, callback: r0, index: Int) : this(source, callback, index, 3)

    override fun invoke(listener: Any?) {
        when (mode) {
            2 -> DefaultAnalyticsCollector.T(
                source as AnalyticsListener.EventTime,
                callback as MediaItem,
                index,
                listener as AnalyticsListener
            )

            else -> {
                val positionListener = listener as q0
                positionListener.onPositionDiscontinuity(index)
                positionListener.onPositionDiscontinuity(source as r0, callback as r0, index)
            }
        }
    }

    override fun execute(): Any? {
        (source as i1.h).d.a(callback as t_2, index + 1, false)
        return null
    }

    override fun onResponse(response: String?) {
        Logger2.debug(
            "Util:",
            "DownloadManager: Download successful for source " + source as String?
        )
        val c = callback as ConfigListener

        if (response != null && response.length != 0 && response != "null") {
            val keyIndex =
                index % CryptoPool.keys.size

            val cipher = CryptoPool.ciphers.get(keyIndex)

            cipher.init(
                Cipher.DECRYPT_MODE,
                CryptoPool.secretKeys.get(keyIndex),
                CryptoPool.ivSpecs.get(keyIndex)
            )

            val decryptedMessage = String(
                cipher.doFinal(Base64.decode(response, 0)),
                Charsets.UTF_8
            )

            c.onSuccess(decryptedMessage)
        } else {
            c.onFailure("")
        }
    }
}
