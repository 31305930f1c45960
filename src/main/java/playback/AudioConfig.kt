package playback

import android.media.AudioAttributes
import android.media.AudioManager

/**
 * A player's audio context as the Dart side sets it: the focus it asks for ([focusGain], an
 * AudioManager.AUDIOFOCUS_* gain, 0 for none), the attributes' [usageType] and [contentType], the
 * audio manager's [audioMode] and whether the speakerphone is on.
 */
data class AudioConfig(
    val focusGain: Int = AudioManager.AUDIOFOCUS_GAIN,
    val usageType: Int = AudioAttributes.USAGE_MEDIA,
    val contentType: Int = AudioAttributes.CONTENT_TYPE_MUSIC,
    val audioMode: Int = AudioManager.MODE_NORMAL,
    val speakerphoneOn: Boolean = false,
) {
    /** The attributes a player and its focus request are built with. */
    fun audioAttributes(): AudioAttributes =
        AudioAttributes.Builder().setUsage(usageType).setContentType(contentType).build()

    /** A copy the player keeps, so later changes to the caller's config do not reach it. */
    fun copyOf(): AudioConfig = copy()
}
