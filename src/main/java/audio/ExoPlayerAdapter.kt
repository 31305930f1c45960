package audio

import android.media.SoundPool
import app.adbridge.MultiTypeAdapter
import app.media.MediaPlayerListener
import playback.AudioConfig

/**
 * The low-latency backend of a controller: one sound of the shared SoundPool that the controller's
 * data source holds as its target. The source (MediaPlayerListener.onPlaybackError) loads its file
 * here with [load]; positions and durations are not known to a sound pool.
 */
class ExoPlayerAdapter internal constructor(
    private val controller: AudioPlayerController,
    private val pool: MultiTypeAdapter,
) : AudioPlayer {
    private val soundPool: SoundPool get() = pool.target as SoundPool
    private var soundId = 0
    private var streamId = 0
    private var loaded = false
    private var left = 1f
    private var right = 1f
    private var loop = 0

    /** Loads the sound file; playing waits for the pool's load to complete. */
    fun load(path: String) {
        release()
        soundPool.setOnLoadCompleteListener { sounds, id, status ->
            val adapter = synchronized(loading) { loading.remove(sounds to id) }
            if (adapter != null && status == 0) {
                adapter.loaded = true
                adapter.controller.setPlaying(true)
            }
        }
        soundId = soundPool.load(path, 1)
        synchronized(loading) { loading[soundPool to soundId] = this }
    }

    override fun getCurrentPosition(): Int? = null

    override fun isDurationUnknown(): Boolean = false

    override fun start() {
        if (!loaded) return
        streamId = if (streamId != 0) {
            soundPool.resume(streamId)
            streamId
        } else {
            soundPool.play(soundId, left, right, 0, loop, 1f)
        }
    }

    override fun pause() {
        if (streamId != 0) soundPool.pause(streamId)
    }

    override fun stop() {
        if (streamId != 0) soundPool.stop(streamId)
        streamId = 0
    }

    override fun reset() {
        stop()
    }

    override fun release() {
        stop()
        if (soundId != 0) synchronized(loading) { loading.remove(soundPool to soundId) }
        if (soundId != 0) soundPool.unload(soundId)
        soundId = 0
        loaded = false
    }

    override fun prepare() {}

    /** A sound pool cannot seek; seeking to the start plays the sound again from its start. */
    override fun seekTo(position: Int) {
        if (position == 0 && streamId != 0) {
            stop()
            start()
        }
    }

    override fun setVolume2(left: Float, right: Float) {
        this.left = left
        this.right = right
        if (streamId != 0) soundPool.setVolume(streamId, left, right)
    }

    override fun setLooping2(looping: Boolean) {
        loop = if (looping) -1 else 0
        if (streamId != 0) soundPool.setLoop(streamId, loop)
    }

    override fun setAudioContext(config: AudioConfig) {}

    override fun setDataSource(source: MediaPlayerListener) {
        source.onPlaybackError(this)
    }

    companion object {
        /** The sounds still loading, by pool and sample id: a pool has one listener for all its controllers. */
        private val loading = HashMap<Pair<SoundPool, Int>, ExoPlayerAdapter>()
    }
}
