package ad.overlay

import android.app.AlertDialog

/**
 * The page's own dialogs on an offer screen (ShowDialog): each button name's script of the latest
 * dialog, and the dialog on screen.
 */
internal class DialogPresenter(val viewController: BaseViewController) {
    val buttonScripts = LinkedHashMap<String, String?>()
    val dialogView = DialogView(this)
}

/** The dialog [DialogPresenter] shows, null when none is up. */
internal class DialogView(val presenter: DialogPresenter) {
    var dialog: AlertDialog? = null
}
