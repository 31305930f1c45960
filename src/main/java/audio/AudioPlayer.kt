package audio

import app.media.MediaPlayerListener
import playback.AudioConfig

/** One playback backend of an AudioPlayerController. */
interface AudioPlayer {
    /** The position in milliseconds, or null when the backend cannot tell. */
    fun getCurrentPosition(): Int?

    /** True for a source without a known duration (a live stream). */
    fun isDurationUnknown(): Boolean

    fun start()
    fun pause()
    fun stop()
    fun reset()
    fun release()
    fun prepare()
    fun seekTo(position: Int)
    fun setVolume2(left: Float, right: Float)
    fun setLooping2(looping: Boolean)
    fun setAudioContext(config: AudioConfig)

    /** Hands this backend to the source, which sets itself on it. */
    fun setDataSource(source: MediaPlayerListener)
}
