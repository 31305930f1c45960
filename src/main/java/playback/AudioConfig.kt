package playback

import android.media.AudioAttributes
import android.media.AudioManager

/**
 * How a player uses the device's audio: the focus it asks for ([focusGain], 0 asks for none), the
 * audio manager's mode and speakerphone, and the usage and content type of its attributes.
 */
data class AudioConfig(
    val focusGain: Int = AudioManager.AUDIOFOCUS_GAIN,
    val audioMode: Int = AudioManager.MODE_NORMAL,
    val speakerphoneOn: Boolean = false,
    val usage: Int = AudioAttributes.USAGE_MEDIA,
    val contentType: Int = AudioAttributes.CONTENT_TYPE_MUSIC,
) {
    fun copyOf(): AudioConfig = copy()

    fun audioAttributes(): AudioAttributes =
        AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build()
}
