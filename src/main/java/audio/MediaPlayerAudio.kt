/*
 * Provides the MediaPlayer backend of an AudioPlayerController. The factory function builds a
 * MediaPlayerAudio, whose player reports preparation, completion and errors back to the
 * controller. setDataSource resets the player and hands it to the listener, which sets the source
 * on it; prepare then prepares asynchronously, so the controller learns the player is ready only
 * through the prepared callback calling setPlaying(true).
 */
package audio

import android.media.MediaPlayer
import app.media.MediaPlayerListener
import playback.AudioConfig

/** The MEDIA_PLAYER backend of a controller (the name its factory is called under there). */
internal fun MultiTypeAdapter(controller: AudioPlayerController): AudioPlayer = MediaPlayerAudio(controller)

/**
 * A backend on Android's MediaPlayer, prepared asynchronously: readiness and completion go to the
 * controller; playing starts from its audio focus grant.
 */
internal class MediaPlayerAudio(private val controller: AudioPlayerController) : AudioPlayer {
    private val mediaPlayer = MediaPlayer().apply {
        setOnPreparedListener { controller.setPlaying(true) }
        setOnCompletionListener { controller.handleCompletion() }
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        setOnErrorListener { _, what, extra ->
            controller.logMessage("MediaPlayer error: what=$what extra=$extra")
            controller.setPlaying(false)
            true
        }
    }

    override fun getCurrentPosition(): Int? = mediaPlayer.currentPosition

    // MediaPlayer reports -1 when no duration is available, so any value of 0 or below counts as
    // unknown.
    override fun isDurationUnknown(): Boolean = mediaPlayer.duration <= 0

    override fun start() {
        mediaPlayer.start()
    }

    override fun pause() {
        mediaPlayer.pause()
    }

    override fun stop() {
        mediaPlayer.stop()
    }

    override fun reset() {
        mediaPlayer.reset()
    }

    override fun release() {
        // Reset returns the player to idle before release; after release this backend cannot be
        // used again.
        mediaPlayer.reset()
        mediaPlayer.release()
    }

    override fun prepare() {
        mediaPlayer.prepareAsync()
    }

    override fun seekTo(position: Int) {
        mediaPlayer.seekTo(position)
    }

    override fun setVolume2(left: Float, right: Float) {
        mediaPlayer.setVolume(left, right)
    }

    override fun setLooping2(looping: Boolean) {
        mediaPlayer.isLooping = looping
    }

    override fun setAudioContext(config: AudioConfig) {
        mediaPlayer.setAudioAttributes(config.audioAttributes())
    }

    override fun setDataSource(source: MediaPlayerListener) {
        // Reset puts the player back to idle, the only state in which MediaPlayer accepts a new
        // data source.
        mediaPlayer.reset()
        source.onPlayerReady(mediaPlayer)
    }
}
