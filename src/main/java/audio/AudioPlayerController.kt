/*
 * Runs one audio backend, either MultiTypeAdapter or ExoPlayerAdapter depending on playerType, for
 * a single source. setSource creates the backend lazily, then loads, configures and prepares it;
 * passing null releases it. Changing the player type or the audio config rebuilds or reloads the
 * backend with the current source. isReleased tracks whether mediaPlayer is usable, and setPlaying
 * reports playing changes to eventSink. Audio focus goes through an AdHelper wired up in init.
 */
package audio

import app.adbridge.MultiTypeAdapter
import ads.AdHelper
import android.media.AudioFocusRequest
import app.ads.callbacks.StatementBinder
import app.ads.callbacks.ThunkInvoker
import app.media.MediaPlayerListener
import playback.AudioConfig
import playback.EventChannel2
import playback.LoopMode
import playback.PlayerEventSink
import playback.PlayerType
import kotlin.math.min

/**
 * Drives one [AudioPlayer] backend together with its source, volume, looping and audio focus state.
 */
internal class AudioPlayerController(
    val eventSink: PlayerEventSink,
    private val eventChannel: EventChannel2,
    private var audioConfig: AudioConfig,
    private val dataSource: MultiTypeAdapter,
) {

    /**
     * Null before the first source and after stopPlayback.
     */
    internal var mediaPlayer: AudioPlayer? = null
    private var audioSource: MediaPlayerListener? = null
    private var pan = 0f
    /**
     * Change this only through setPlaying, so that eventSink is notified.
     */
    internal var isPlaying = false
    private var resumeAfterFocus = false
    private var volume = 1.0f
    private var playbackSpeed = 1.0f
    private var loopMode = LoopMode.RELEASE
    private var playerType = PlayerType.MEDIA_PLAYER
    /**
     * True until a backend is created, and set again when the source is cleared; stopPlayback and
     * setSource check it.
     */
    private var isReleased = true
    /**
     * -1 means no saved position.
     */
    private var savedPosition = -1

    private val audioFocusHelper = AdHelper()

    /**
     * state is invoked directly by requestAudioFocus when the helper has built no focus request.
     */
    init {
        // The helper keeps this controller as owner and the current config as data;
        // requestAudioFocus reads both back.
        audioFocusHelper.apply {
            owner = this@AudioPlayerController
            state = ThunkInvoker(this@AudioPlayerController, 4)
            handle = StatementBinder(this@AudioPlayerController, 25)
            data = audioConfig
            updateFocusRequest()
        }
    }

    // ── Play / Pause / Stop ──────────────────────────────────────────────────────

    fun setPlaying(playing: Boolean) {
        // Notifies only on a real change, so repeating the same value does nothing.
        if (isPlaying != playing) {
            isPlaying = playing
            eventSink.onPlayingChanged(this, playing)
        }
    }

    fun stopPlayback() {
        // Focus is abandoned even when there is no backend or source.
        audioFocusHelper.abandonAudioFocus()
        // A backend from a player type change with no source yet is kept for the next source.
        if (isReleased || audioSource == null) return
        if (resumeAfterFocus) mediaPlayer?.stop()
        // setSource(null) releases the backend and clears playing and resumeAfterFocus.
        setSource(null)
        mediaPlayer = null
    }

    fun pauseOnFocusLoss() {
        // Clears the flag, so a second call does nothing.
        if (resumeAfterFocus) {
            resumeAfterFocus = false
            if (isPlaying) mediaPlayer?.pause()
        }
    }

    // ── Source ───────────────────────────────────────────────────────────────────

    fun setSource(source: MediaPlayerListener?) {
        // Passing the current source again, including null twice, does not reload anything; it
        // only reports playing as true.
        if (audioSource != source) {
            if (source != null) {
                // An existing backend is reused unless released; if it is playing, it is reset
                // first and reported as stopped.
                if (isReleased || mediaPlayer == null) {
                    mediaPlayer = createPlayer().also { isReleased = false }
                } else if (isPlaying) {
                    mediaPlayer?.reset()
                    setPlaying(false)
                }
                // The branches above guarantee a non-null backend here.
                mediaPlayer!!.setDataSource(source)
                configurePlayer(mediaPlayer!!)
            } else {
                // The next non-null source will create a fresh backend.
                isReleased = true
                setPlaying(false)
                resumeAfterFocus = false
                mediaPlayer?.release()
            }
            audioSource = source
        } else {
            eventSink.onPlayingChanged(this, true)
        }
    }

    // ── Completion ───────────────────────────────────────────────────────────────

    fun handleCompletion() {
        audioFocusHelper.abandonAudioFocus()
        // Once released, completion only abandons focus.
        if (isReleased) return

        // LoopMode.RELEASE stops and releases the backend; other modes keep it.
        if (loopMode != LoopMode.RELEASE) {
            pauseOnFocusLoss()
            if (isPlaying) {
                // With an unknown duration the backend is stopped and prepared again instead of
                // seeking.
                if (mediaPlayer?.isDurationUnknown() == true) {
                    mediaPlayer?.stop()
                    setPlaying(false)
                    mediaPlayer?.prepare()
                } else if (isPlaying && mediaPlayer?.isDurationUnknown() != true) {
                    // A known duration rewinds to the start and clears the saved position.
                    mediaPlayer?.seekTo(0)
                    savedPosition = -1
                } else {
                    savedPosition = 0
                }
            }
        } else {
            stopPlayback()
        }
    }

    // ── Config ───────────────────────────────────────────────────────────────────

    fun setAudioConfig(config: AudioConfig) {
        // An equal config is a no-op, so playback is not interrupted.
        if (audioConfig == config) return

        // Focus is abandoned only when the gain moves from non-zero to 0, e.g. 1 to 0; if the old
        // gain was already 0, nothing is abandoned.
        val needsAbandonFocus = !(audioConfig.focusGain != 0 /* not NONE */)
        if (!needsAbandonFocus && config.focusGain == 0 /* NONE */) {
            audioFocusHelper.abandonAudioFocus()
        }

        audioConfig = config.copyOf()

        // Mode and speakerphone are applied to the shared audio manager on every change.
        eventSink.audioManager.mode = audioConfig.audioMode
        eventSink.audioManager.isSpeakerphoneOn = audioConfig.speakerphoneOn

        // An existing backend is stopped, given the new config and reloaded with the current
        // source.
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            setPlaying(false)
            mediaPlayer?.setAudioContext(audioConfig)
            if (audioSource != null) {
                mediaPlayer?.setDataSource(audioSource!!)
                configurePlayer(mediaPlayer!!)
            }
        }
    }

    // ── Player type / Factory ────────────────────────────────────────────────────

    fun setPlayerType(type: PlayerType) {
        if (playerType != type) {
            playerType = type
            mediaPlayer?.let { oldPlayer ->
                val currentPos = try { oldPlayer.getCurrentPosition() } catch (_: Throwable) { null }
                // A position of 1500 is saved as 1500; 0 or a failed read is saved as -1.
                savedPosition = currentPos?.takeIf { it != 0 } ?: -1
                setPlaying(false)
                oldPlayer.release()
            }
            // A backend is created even with no source; with a source it is loaded and prepared at
            // once.
            mediaPlayer = createPlayer().also { isReleased = false }
            if (audioSource != null) {
                mediaPlayer?.setDataSource(audioSource!!)
                configurePlayer(mediaPlayer!!)
            }
        }
    }

    fun createPlayer(): AudioPlayer = when (playerType) {
        PlayerType.MEDIA_PLAYER -> MultiTypeAdapter(this)
        PlayerType.EXO_PLAYER -> ExoPlayerAdapter(this, dataSource)
    }

    /**
     * Volume and looping are set before prepare.
     */
    fun configurePlayer(player: AudioPlayer) {
        applyPannedVolume(player, volume, pan)
        player.setLooping2(loopMode == LoopMode.LOOP)
        player.prepare()
    }

    // ── Volume / Pan helper ──────────────────────────────────────────────────────

    fun applyPannedVolume(player: AudioPlayer, vol: Float, panVal: Float) {
        // With pan 0.5 and vol 0.8, left is min(1, 0.5) * 0.8 = 0.4 and right is min(1, 1.5) * 0.8
        // = 0.8; pan -1 gives left = vol and right = 0.
        player.setVolume2(
            min(1f, 1f - panVal) * vol,
            min(1f, 1f + panVal) * vol,
        )
    }

    // ── Audio focus / Logging ────────────────────────────────────────────────────

    fun requestAudioFocus() {
        val helper = audioFocusHelper
        // The cast holds because init sets owner to this controller.
        val player = helper.owner as AudioPlayerController
        // Rebuild the focus request when the player's audio config has changed
        if ((helper.data as AudioConfig?) != player.audioConfig) {
            helper.data = player.audioConfig
            helper.updateFocusRequest()
        }
        // With no request built, the helper's state callback runs instead of asking the audio
        // manager.
        val request = helper.extra as AudioFocusRequest?
        if (request != null) {
            val manager = player.eventSink.audioManager
            // The manager's grant result is passed to the helper as if it were a focus change.
            helper.onAudioFocusChange(manager.requestAudioFocus(request))
        } else {
            (helper.state as () -> Unit).invoke()
        }
    }

    fun logMessage(message: String) {
        // The message is sent under the key "value" of the "audio.onLog" event.
        eventChannel.sendEvent(
            "audio.onLog",
            hashMapOf("value" to message),
        )
    }
}
