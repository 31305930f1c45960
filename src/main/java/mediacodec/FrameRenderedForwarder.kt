package mediacodec

import android.media.MediaCodec
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter

/**
 * Hands the codec's frame-rendered callbacks to the adapter's listener, naming the adapter as the
 * source. Only mode 1 (a MediaCodec adapter) is built by the app.
 */
class FrameRenderedForwarder(
    val mode: Int,
    val adapter: MediaCodecAdapter,
    val listener: MediaCodecAdapter.OnFrameRenderedListener
) : MediaCodec.OnFrameRenderedListener {

    override fun onFrameRendered(codec: MediaCodec, presentationTimeUs: Long, nanoTime: Long) {
        listener.onFrameRendered(adapter, presentationTimeUs, nanoTime)
    }
}
