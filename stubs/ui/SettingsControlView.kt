// Stand-in for the player controls of BidMachine's repackaged media3 UI (not served by the registry), under the app's renamed name; called members only.
package ui

import android.content.Context
import android.widget.FrameLayout
import android.widget.PopupWindow

/** Player controls with a settings popup anchored above them. */
class SettingsControlView(context: Context) : FrameLayout(context) {
    @JvmField
    val settingsWindow = PopupWindow(context)

    /** Space in pixels between the popup and the controls' edge. */
    @JvmField
    var settingsWindowMargin = 0

    /** Fits the popup to its content; the stand-in's popup has no content, so its size stays. */
    fun resizeSettingsWindow() {
    }
}
