package ad.util

import ad.overlay.WindowDetachListener
import android.app.Dialog
import android.content.DialogInterface

/**
 * Passes a dialog's button clicks to [listener] until the dialog's window is detached, then drops
 * the listener, so a dismissed dialog no longer holds the presenter.
 */
class DetachableClickListener(@JvmField var listener: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {

    var dialog: Dialog? = null
        set(value) {
            field = value
            value?.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(WindowDetachListener(this, 0))
        }

    override fun onClick(dialog: DialogInterface, which: Int) {
        listener?.onClick(dialog, which)
    }
}
