/*
 * Builds one Robolectric SoundPool and wraps it in a MultiTypeAdapter that two
 * AudioPlayerControllers share. It checks that both controllers become playable once the shadow
 * pool reports each path loaded, although the second load starts while the first is still pending.
 * The sink and channel ignore events; each path is loaded into the adapter from the source's
 * onPlaybackError hook.
 */
package audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import app.adbridge.MultiTypeAdapter
import app.media.MediaPlayerListener
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.AudioConfig
import playback.EventChannel2
import playback.PlayerEventSink
import playback.PlayerType

/** Controllers on the low-latency backend share one sound pool. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedSoundPoolTest {

    @Test
    fun aSoundStillLoadingWhenAnotherControllerLoadsBecomesPlayable() {
        // Two streams let both controllers play at the same time.
        val soundPool = SoundPool.Builder().setMaxStreams(2).build()
        val pool = MultiTypeAdapter(soundPool, null)
        val sink = object : PlayerEventSink {
            override val audioManager: AudioManager =
                RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)!!
            override fun onPlayingChanged(player: AudioPlayerController, playing: Boolean) {}
        }
        val channel = object : EventChannel2 {
            override fun sendEvent(event: String, arguments: Map<String, Any?>) {}
        }
        // Each call makes a fresh controller on the same pool and the same player type, so only
        // the loaded path differs.
        fun controllerPlaying(path: String) = AudioPlayerController(sink, channel, AudioConfig(), pool).apply {
            setPlayerType(PlayerType.EXO_PLAYER)
            setSource(object : MediaPlayerListener {
                override fun onPlayerReady(mp: MediaPlayer) {}
                override fun onPlaybackError(adapter: ExoPlayerAdapter) = adapter.load(path)
            })
        }
        val first = controllerPlaying("first.ogg")
        val second = controllerPlaying("second.ogg")

        // Both loads are reported only after both controllers exist, so the first sound is still
        // loading when the second controller loads.
        shadowOf(soundPool).notifyPathLoaded("first.ogg", true)
        shadowOf(soundPool).notifyPathLoaded("second.ogg", true)

        assertTrue(first.isPlaying)
        assertTrue(second.isPlaying)
        // Starting the first controller's player must reach the shared pool, which the shadow then
        // records as having played first.ogg.
        first.mediaPlayer!!.start()
        assertTrue(shadowOf(soundPool).wasPathPlayed("first.ogg"))
    }
}
