package app.dialog

import ad.overlay.DialogView
import android.content.DialogInterface

/** A tap on a page dialog's button [name] (kind 0): runs the button's script in the page. */
internal class DialogButtonAction(private val kind: Int, private val dialogView: DialogView, private val name: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val presenter = dialogView.presenter
        presenter.buttonScripts[name]?.let { presenter.viewController.onNavigate(it) }
    }
}
