package app.core

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

/**
 * A dialog button's click listener that lets go of its action once the dialog's window is gone, so
 * the dialog does not keep the screen reachable.
 */
internal class DialogButtonListener(private var action: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        action?.onClick(dialog, which)
    }

    fun attach(dialog: Dialog?) {
        dialog?.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {}

            override fun onWindowDetached() {
                action = null
            }
        })
    }
}
