package app.core

import ad.overlay.WindowDetachListener
import android.app.Dialog
import android.content.DialogInterface

/**
 * A dialog button's click listener that lets go of its action once the dialog's window is gone, so
 * the dialog does not keep the screen reachable.
 */
internal class DialogButtonListener(@JvmField var listener: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        listener?.onClick(dialog, which)
    }

    fun attach(dialog: Dialog?) {
        dialog?.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(WindowDetachListener(this, 1))
    }
}
