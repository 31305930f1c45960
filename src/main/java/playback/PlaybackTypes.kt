package playback

import android.media.AudioManager
import audio.AudioPlayerController

/** What a player does when its sound completes: RELEASE frees the backend, LOOP plays again, STOP keeps it loaded. */
enum class LoopMode { RELEASE, LOOP, STOP }

/** The backend of a player: Android's MediaPlayer, or the low-latency sound pool (audio.ExoPlayerAdapter). */
enum class PlayerType { MEDIA_PLAYER, EXO_PLAYER }

/** The players' owner: the device's audio manager, and where a player's playing state goes. */
internal interface PlayerEventSink {
    val audioManager: AudioManager

    fun onPlayingChanged(player: AudioPlayerController, playing: Boolean)
}

/** The players' event stream to Dart: an event name and its arguments. */
interface EventChannel2 {
    fun sendEvent(event: String, arguments: Map<String, Any?>)
}
