package app.dialog

import ad.overlay.DialogView
import android.content.DialogInterface

/** A page dialog went away (kind 0): the page's web view, paused while it was up, resumes. */
internal class DialogDismissAction(private val dialogView: DialogView, private val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        dialogView.dialog = null
        dialogView.presenter.viewController.webView.webView.onResume()
    }
}
