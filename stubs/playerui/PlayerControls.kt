// Stand-in for the player controls of BidMachine's repackaged media3 UI (not served by the registry), under the app's renamed name; called members only.
package playerui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

/** Player controls with a settings button that opens a popup of settings rows. */
class PlayerControls(context: Context) : FrameLayout(context) {
    /** The player the controls drive (playback.PlaybackEngineImpl), or null when none is set. */
    @JvmField
    var player: Any? = null

    @JvmField
    val settingsAdapter = SettingsAdapter()

    @JvmField
    val settingsWindow = PopupWindow(context)

    @JvmField
    val settingsButton = View(context)

    /** The playback-speed list and the track list the settings rows open. */
    @JvmField
    val speedAdapter = Any()

    @JvmField
    val trackAdapter = Any()

    /** Shows the given list in the settings popup; the stand-in's popup has no content to swap. */
    fun showSettings(adapter: Any, anchor: View) {
    }

    /** The main settings rows: row 0 the speed, row 1 the tracks, each with its current value. */
    class SettingsAdapter {
        @JvmField
        val subtexts = arrayOfNulls<String>(2)
    }
}

/** A row of the settings popup; [adapterPosition] is its position, or -1 when unbound. */
class SettingViewHolder(@JvmField val controls: PlayerControls) {
    @JvmField
    var adapterPosition = -1
}

/** The text-track list of the settings popup. */
class TextTrackAdapter(@JvmField val controls: PlayerControls)

/** The audio-track list of the settings popup. */
class AudioTrackAdapter(@JvmField val controls: PlayerControls)
