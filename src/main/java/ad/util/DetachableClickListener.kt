package ad.util

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

/**
 * Passes a dialog's button clicks to [delegate] until the dialog's window is detached, then drops
 * the delegate, so a dismissed dialog no longer holds the presenter.
 */
class DetachableClickListener(private var delegate: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {

    var dialog: Dialog? = null
        set(value) {
            field = value
            value?.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {}

                override fun onWindowDetached() {
                    delegate = null
                }
            })
        }

    override fun onClick(dialog: DialogInterface, which: Int) {
        delegate?.onClick(dialog, which)
    }
}
