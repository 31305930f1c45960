/*
 * On each content change, reports the music stream's volume to the host's delegate, which must be
 * an AudioStatusListener. Current and max volume are read once at construction. Each onChange
 * rereads only the current volume and sends a copy of that state carrying it. Read failures are
 * logged and replaced with 0 for the volume and 1 for the max.
 */
package audio.volume

import ads.SdkBridge
import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.RemoteException
import com.draratix.android.sdk.utility.DraraTixLog

class VolumeObserver(
    val host: SdkBridge,
    val context: Context,
    handler: Handler
) : ContentObserver(handler) {

    /**
     * Lazy delegate for getting the audio manager.
     */
    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Holds the current volume state of the stream.
     */
    val volumeState = VolumeChange(
        try {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: RemoteException) {
            DraraTixLog.e("There was an error getting the current volume.")
            0
        },
        try {
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        } catch (e: RemoteException) {
            DraraTixLog.e("There was an error getting stream's max volume.")
            // A fallback of 1 keeps the max volume nonzero.
            1
        }
    )

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // Throws a ClassCastException if the delegate is another type; this happens before the
        // volume is read.
        val audioStatusListener = host.delegate as AudioStatusListener
        val direction = try {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: RemoteException) {
            DraraTixLog.e("There was an error getting the current volume.")
            0
        }
        audioStatusListener.onVolumeChanged(
            volumeState.copy(
                volume = direction,
                maxVolume = volumeState.maxVolume
            )
        )
    }
}
