package overlay

import android.view.View

/** Shows or hides an overlay view; RunnableDispatcher kind 18 hides it. */
class OverlayController(private val view: View) {
    fun setVisible(visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
